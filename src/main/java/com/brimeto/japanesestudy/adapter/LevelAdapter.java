/*
 * Shows each string of the given array in the text view of the level item layout, one row per
 * array element.
 */
package com.brimeto.japanesestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brimeto.japanesestudy.R;

public class LevelAdapter extends ArrayAdapter<String> {
	
	private Context mContext;
	
	private String[] data;

	public LevelAdapter(Context context, int resource, String[] objects) {
		super(context, resource, objects);
		this.mContext = context;
		// getView reads this array directly by position, so its length must cover every position
		// the superclass reports.
		this.data = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.level_item, parent, false);
		TextView tv = convertView.findViewById(R.id.text_view_level);
		tv.setText(data[position]);
		return convertView;
	}
}
