/*
 * Renders a list of answer strings and shows the result of a choice. The caller sets the chosen
 * and correct indices with the setters, and each later getView call uses them to put a tick on the
 * chosen row and color the correct and wrong rows. Before any choice is set, every row shows only
 * its text in the layout's own color.
 */
package com.brimeto.japanesestudy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimeto.japanesestudy.R;

import java.util.ArrayList;

public class AnswerAdapter extends BaseAdapter {

	private ArrayList<String> mDataSet;

	private Context mContext;
	// choose = -1 if has not been choosed, choose = index if has been
	// choosed.
	private int choosenAnswer = -1;
	/**
	 * -1 means the default text color has not been read yet; getView fills it from the first row
	 * it binds, so later rows can be reset to it.
	 */
	private int defaultColor = -1;
	/**
	 * Index of the correct answer in the data set; -1 means none is set, so no row matches it.
	 */
	private int rightAnswer = -1;

	public AnswerAdapter(ArrayList<String> mDataSet, Context context) {
		this.mDataSet = mDataSet;
		this.mContext = context;
	}

	public ArrayList<String> getDataSet() {
		return this.mDataSet;
	}

	public void setDataSet(ArrayList<String> dataSet) {
		this.mDataSet = dataSet;
	}

	@Override
	public int getCount() {
		// A null data set gives zero rows, so the list shows empty instead of throwing.
		return mDataSet != null ? mDataSet.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDataSet.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView mTxtAnswer;
		ImageView mImgAnswer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A new row is inflated only when there is no view to reuse; the ViewHolder is stored as
		// the tag so reused rows skip the findViewById lookups.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.list_item_layout, parent,
					false);
			vh = new ViewHolder();
			vh.mTxtAnswer = convertView
					.findViewById(R.id.txt_answer);
			vh.mImgAnswer = convertView
					.findViewById(R.id.answer_image);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.mTxtAnswer.setText(mDataSet.get(position));
		if (defaultColor == -1) {
			defaultColor = vh.mTxtAnswer.getCurrentTextColor();
		}
		// Resets the color on every bind because a reused view may still carry the right or wrong
		// color of the row it showed before.
		vh.mTxtAnswer.setTextColor(defaultColor);

		// Hidden by default for the same reason: a reused view may still show a tick from another
		// row.
		vh.mImgAnswer.setVisibility(View.GONE);

		if (position == choosenAnswer) {
			vh.mImgAnswer.setImageResource(R.drawable.tick_icon);
			vh.mImgAnswer.setVisibility(View.VISIBLE);
		}
		// Example: with chosen 2 and right 0, row 0 turns the right color, row 2 gets the tick and
		// the wrong color, and other rows keep the default; if chosen equals right, that row gets
		// the tick and the right color, since the right check comes first.
		if (choosenAnswer != -1) {
			if (rightAnswer == position) {
				vh.mTxtAnswer.setTextColor(mContext.getResources().getColor(
						R.color.txt_right_answer_color));
			} else if (position == choosenAnswer) {
				vh.mTxtAnswer.setTextColor(mContext.getResources().getColor(
						R.color.txt_wrong_answer_color));
			}
		}
		return convertView;
	}

	public int getChoosenAnswer() {
		return choosenAnswer;
	}

	/**
	 * The new value is only seen by getView calls made after this, so visible rows change only
	 * when they are bound again.
	 */
	public void setChoosenAnswer(int choosenAnsw) {
		this.choosenAnswer = choosenAnsw;
	}

	public int getRightAnswer() {
		return rightAnswer;
	}

	public void setRightAnswer(int rightAnswer) {
		this.rightAnswer = rightAnswer;
	}
}
