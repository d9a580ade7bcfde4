/*
 * Lets the user pick a question category for the level passed in the launching intent, then pick a
 * question count from a dialog, and starts QuestionActivity with the level, type and count. Each
 * category button stores its type in the shared field mChooseButtonType and then shows the same
 * dialog, so the dialog's item handler acts on whichever button was pressed last. The dialog is
 * built once, at the end of onCreate. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and it closes this screen when the finish action arrives.
 */
package com.brimeto.japanesestudy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimeto.japanesestudy.R;
import com.brimeto.japanesestudy.utils.Constant;

public class ChooseQuestionTypeActivity extends Activity {

	private static final String TAG = ChooseQuestionTypeActivity.class
			.getSimpleName();
	private int level;
	private Button mBtnKanji;
	private Button mBtnVocab;
	private Button mBtnGrammar;
	private Dialog dialog;
	static final int CUSTOM_DIALOG_ID = 0;
	String[] listContent;
	final Context context = this;
	private ListView listView;
	/**
	 * Starts as kanji, but every button overwrites it before the dialog appears, so the dialog
	 * never reads this default.
	 */
	private int mChooseButtonType = Constant.JAPANESE_QUESTION_TYPE_KANJI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_question_type);
		// Falls back to N1 when the launching intent carries no level extra.
		level = getIntent().getIntExtra("level", Constant.JAPANESE_LEVEL_N1);
		// Must stay paired with the unregisterReceiver call in onDestroy; a screen that registers
		// without unregistering leaks its receiver.
		registerReceiver(receiver, new IntentFilter(Constant.ACTION_FINISH));

		mBtnKanji = findViewById(R.id.act_choose_question_type_btn_kanji);
		mBtnVocab = findViewById(R.id.act_choose_question_type_btn_vocab);
		mBtnGrammar = findViewById(R.id.act_choose_question_type_btn_grammar);

		listContent = getResources().getStringArray(
				R.array.list_question_type_data);

		mBtnKanji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseButtonType = Constant.JAPANESE_QUESTION_TYPE_KANJI;
				// The dialog field is set by createChooseQuestionNumDialog at the end of onCreate,
				// and click events are only delivered after onCreate returns, so it is already
				// built here.
				dialog.show();
			}
		});

		mBtnVocab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseButtonType = Constant.JAPANESE_QUESTION_TYPE_VOCABULARY;
				dialog.show();
			}
		});

		mBtnGrammar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mChooseButtonType = Constant.JAPANESE_QUESTION_TYPE_GRAMMAR;
				dialog.show();
			}
		});
		
		// Must run after listContent is loaded, because the adapter takes the array when the
		// dialog is built.
		createChooseQuestionNumDialog();
	}

	private Dialog createChooseQuestionNumDialog() {
		
		// initialize dialog
		dialog = new Dialog(this);

		// remove the dialog's title
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// set the dialog's content layout
		dialog.setContentView(R.layout.dialog_choose_question_sum);
		// let users cancel the dialog
		dialog.setCancelable(true);

		// exit button closes the dialog
		Button btnExit = dialog.findViewById(R.id.btn_exit_dialog);
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// close the dialog
				dialog.dismiss();
			}
		});

		// Gives the list one row per entry in listContent.
		final ListChooseQuestionTypeAdapter adapter = new ListChooseQuestionTypeAdapter (
				ChooseQuestionTypeActivity.this, listContent);

		listView = dialog
				.findViewById(R.id.dialog_choose_question_sum_list);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				
				// Row 3 maps to 100 questions; for grammar that row shows a toast and keeps the
				// dialog open instead of starting the quiz.
				if (mChooseButtonType == Constant.JAPANESE_QUESTION_TYPE_GRAMMAR && position == 3) {
					Toast.makeText(ChooseQuestionTypeActivity.this, "Number of questions in database is not enough", Toast.LENGTH_SHORT).show();
				} else {
					dialog.dismiss();
					nextActivity(position);
				}
			}
		});

		return dialog;

	}

	private void nextActivity(int position) {
		Intent intent = new Intent(this, QuestionActivity.class);
		intent.putExtra(Constant.KEY_LEVEL, level);
		intent.putExtra(Constant.KEY_TYPE, mChooseButtonType);
		// For example, tapping row 1 after the vocabulary button sends type vocabulary with 30
		// questions.
		intent.putExtra(Constant.KEY_NUMBER_QUESTION, getQuestionNumberFromPosition(position));
		startActivity(intent);
	}
	
	/**
	 * Maps rows 0 to 3 to 10, 30, 50 and 100 questions, and returns 0 for any other position, so
	 * the string array's order must match these counts.
	 */
	private int getQuestionNumberFromPosition(int position) {
		int result = 0;
		switch (position) {
		case 0:
			result = 10;
			break;
			
		case 1:
			result = 30;
			break;
			
		case 2:
			result = 50;
			break;
			
		case 3:
			result = 100;
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
		// Dismisses the dialog so its window does not outlive the activity that owns it.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "=========> receive");
			// Finishes this screen, whose receiver this is, whatever context the broadcast comes with.
			if (intent.getAction().equalsIgnoreCase(Constant.ACTION_FINISH)) {
				finish();
			}
		}
	};

	private class ListChooseQuestionTypeAdapter extends BaseAdapter {

		private final Activity context;
		private final String[] arrQuestionType;

		public ListChooseQuestionTypeAdapter(Activity context,
				String[] arrQuestionType) {
			this.context = context;
			this.arrQuestionType = arrQuestionType;
		}

		@Override
		public int getCount() {
			return arrQuestionType.length;
		}

		/**
		 * The click handler uses only the row position, so getItem and getItemId return
		 * placeholder values.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			View rowView = view;

			// Reuses a recycled row when one is passed in and inflates only when none is, but
			// still looks up the child views on every call.
			if (rowView == null) {

				rowView = context.getLayoutInflater().inflate(
						R.layout.dialog_choose_question_sum_list_item, parent,
						false);
			}

			TextView txtTitle = rowView
					.findViewById(R.id.dialog_choose_question_sum_list_item_content);
			ImageView imageView = rowView
					.findViewById(R.id.dialog_choose_question_sum_list_item_image);

			// Resets the text, gravity and image on every call, so a recycled row never keeps the
			// content of its previous position.
			txtTitle.setText(arrQuestionType[position]);
			txtTitle.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);
			imageView
					.setImageResource(R.drawable.dialog_choose_question_sum_list_item_image);

			return rowView;
		}

	}
}
