/*
 * Runs a timed multiple-choice quiz over questions loaded from an asset JSON file picked by the
 * question type and level passed in the Intent. onCreate reads the question count, type and level,
 * then starts JsonParsingAsyncTask, which fills the static JsonUtils.mListQuestion and mIndexArray
 * off the main thread; its onPostExecute shows the first question and starts the chronometer. Play
 * and back buttons move currentNumberQuestion through mIndexArray, list clicks update the
 * right/wrong tallies, and optionArray remembers the choice made for each visited question. Exit
 * and the back key pause the clock behind a confirmation, and the result dialog offers sharing, a
 * replay via resetData, or a return to SplashActivity. An ACTION_FINISH broadcast closes the
 * screen.
 */
package com.brimeto.japanesestudy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brimeto.japanesestudy.R;
import com.brimeto.japanesestudy.adapter.AnswerAdapter;
import com.brimeto.japanesestudy.models.OptionObject;
import com.brimeto.japanesestudy.models.QuestionObject;
import com.brimeto.japanesestudy.network.NetworkController;
import com.brimeto.japanesestudy.utils.Constant;
import com.brimeto.japanesestudy.utils.DialogUtils;
import com.brimeto.japanesestudy.utils.JsonUtils;
import com.brimeto.japanesestudy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for question list
 */

public class QuestionActivity extends Activity implements View.OnClickListener{

    private static final String TAG = QuestionActivity.class.getSimpleName();
    private TextView mTxtQuestion;
    private TextView mTxtNumberQuestion;
    private TextView mTxtRightNumber;
    private TextView mTxtWrongNumber;
    private ListView mListView;
    private AnswerAdapter mListViewAdapter;
    private Button mBtnPlay;
    private Button mBtnExit;
    private Button mBtnBack;
    private Dialog dialog;
    private ProgressDialog progressDialog;
    private AlertDialog confirmDialog;
    private InterstitialAd mInterstitialAd;
    private AdView mBannerAdView;
    private Chronometer mChronometer;
    private AlertDialog confirmDialogForBack;

    private int type = Constant.JAPANESE_QUESTION_TYPE_KANJI; // default display type
    private int level = Constant.JAPANESE_LEVEL_N1; // default level display
    /**
     * Quiz position of the question on screen; -1 means nothing is loaded yet, and onPostExecute
     * raises it to 0.
     */
    private int currentNumberQuestion = -1;
    /**
     * One entry per visited question, indexed by quiz position, whose content is the chosen row or
     * -1 when nothing has been picked yet; updateToLayout and the click listener both index it by
     * currentNumberQuestion.
     */
    private ArrayList<OptionObject> optionArray = new ArrayList<>();
    int rightNumber = 0;
    int wrongNumber = 0;
    /**
     * The 100 only feeds the first counter text; onCreate overwrites it from the Intent, with 0
     * when the extra is missing.
     */
    int totalQuestion = 100;
    long elapsedTime = 0;
    /**
     * Chronometer base minus the current time when the clock was paused, so it holds minus the
     * elapsed milliseconds; adding it to the time at resume continues the count.
     */
    long timeStopped = 0;

    /**
     * Maps a quiz position to an index in JsonUtils.mListQuestion; it is assigned in
     * doInBackground, so navigation relies on the task having finished.
     */
    private List<Integer> mIndexArray;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_main);

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        // Paired with unregisterReceiver in onDestroy; SplashActivity sends this action from its
        // back press.
        registerReceiver(receiver, new IntentFilter(Constant.ACTION_FINISH));

        mTxtQuestion = findViewById(R.id.txt_question);
        mTxtNumberQuestion = findViewById(R.id.txt_current_result);
        mTxtRightNumber = findViewById(R.id.txt_right_number);
        mTxtWrongNumber = findViewById(R.id.txt_wrong_number);
        mListView = findViewById(R.id.list_view_answer);
        mBannerAdView = findViewById(R.id.ad_view_question);
        mChronometer = findViewById(R.id.chronometer);
        mBtnPlay = findViewById(R.id.btn_play);
        mBtnExit = findViewById(R.id.btn_exit);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnPlay.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading");

        ArrayList<String> mockArrayList = new ArrayList<>();
        mListViewAdapter = new AnswerAdapter(mockArrayList, this);
        mListView.setAdapter(mListViewAdapter);
        mListView.addFooterView(new View(this), null, true);

        // initial question counter
        String value = String.format("%s/" + totalQuestion, "1");
        mTxtNumberQuestion.setText(value);
        // Provisional start point; onPostExecute resets the base again once the questions are
        // loaded.
        elapsedTime = SystemClock.elapsedRealtime();
        mChronometer.setBase(elapsedTime);
        // Shows elapsedTime in seconds as MM:SS, for example 125 as "02:05".
        mChronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Elapsed time in seconds
                elapsedTime = (SystemClock.elapsedRealtime() - chronometer.getBase())/1000;
                String MM = "" + ((elapsedTime / 60)<10 ? "0" : "") + (elapsedTime / 60) ;
                String SS = "" + ((elapsedTime % 60)<10 ? "0" : "") + (elapsedTime%60);
                String currentTime = MM + ":" + SS;
                chronometer.setText(currentTime);
            }
        });
        // get data from intent
        Intent i = getIntent();
        totalQuestion = i.getIntExtra(Constant.KEY_NUMBER_QUESTION, 0);
        type = i.getIntExtra(Constant.KEY_TYPE, Constant.JAPANESE_QUESTION_TYPE_KANJI);
        level = i.getIntExtra(Constant.KEY_LEVEL, Constant.JAPANESE_LEVEL_N1);

        // start get data from asset folder
        new JsonParsingAsyncTask().execute(JsonUtils.getJSONFileName(type, level));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the right row that differs from the stored choice scores one right
                // and, if a wrong row had been picked before, takes one back from wrong. A first
                // pick that is wrong counts one wrong; any other change leaves both tallies alone.
                // Example: wrong pick gives 0:1, then the right pick gives 1:0, and clicking it
                // again changes nothing.
                if (JsonUtils.mListQuestion.get(mIndexArray.get(currentNumberQuestion)).getAnswer() == position
                        && optionArray.get(currentNumberQuestion).getContent() != position) {
                    if (optionArray.get(currentNumberQuestion).getContent() != -1) {
                        wrongNumber--;
                    }
                    rightNumber++;
                } else if (optionArray.get(currentNumberQuestion).getContent() == -1) {
                    wrongNumber++;
                }
                mTxtRightNumber.setText(rightNumber + ":");
                mTxtWrongNumber.setText("" + wrongNumber);
                // Stored after scoring, because the checks above compare against the previous
                // choice.
                optionArray.get(currentNumberQuestion).setContent(position);
                mListViewAdapter.setChoosenAnswer(position);
                mListViewAdapter.notifyDataSetChanged();
            }
        });

        // init admob view
        if (NetworkController.isNetworkAvailable(this)) {
            // load banner
            loadAdView(mBannerAdView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play:
                // The last quiz position is totalQuestion - 1; pressing play there ends the test
                // instead of advancing.
                if (currentNumberQuestion < totalQuestion - 1) {
                    currentNumberQuestion++;
                    // check if the size of array = size + 1, add to optionArray (answer for current question)
                    if (optionArray.size() == currentNumberQuestion) {
                        optionArray.add(new OptionObject(currentNumberQuestion, -1));
                    }
                    updateToLayout(JsonUtils.mListQuestion.get(mIndexArray.get(currentNumberQuestion)));
                } else {
                    // A finished test scores against the full question count.
                    showResultDialog(rightNumber, totalQuestion);
                    mChronometer.stop();
                }
                break;
            case R.id.btn_exit:
                if (confirmDialog == null) {
                    showConfirmDialog();
                } else {
                    confirmDialog.show();
                }
                // Example: base 10000 and now 70000 give -60000, so a resume at 100000 sets the
                // base to 40000 and the clock still reads 01:00.
                timeStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
                mChronometer.stop();
                break;
            case R.id.btn_back:
                if (currentNumberQuestion >  0) {
                    currentNumberQuestion--;
                    // Restores the row picked earlier for that question, or -1 if none was picked.
                    mListViewAdapter.setChoosenAnswer(optionArray.get(currentNumberQuestion).getContent());
                    updateToLayout(JsonUtils.mListQuestion.get(mIndexArray.get(currentNumberQuestion)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Redraws the question, the counter, the options and the tallies for currentNumberQuestion;
     * optionArray must already hold an entry at that position.
     */
    public void updateToLayout(QuestionObject mQuestion) {
        Log.e(TAG, "===> updateLayout");
        mTxtQuestion.setText(mQuestion.getQuestion());
        mTxtNumberQuestion.setText(String.format("%s/" + totalQuestion, currentNumberQuestion + 1));
        // update array for list answer
        ArrayList<String> answerArray = new ArrayList<>();
        String[] options = mQuestion.getOptions();
        for (int i = 0; i < options.length; i++) {
            answerArray.add(options[i]);
        }
        // update data for adapter and refresh
        mListViewAdapter.setDataSet(answerArray);
        // Marks the earlier choice so revisiting a question shows it; -1 marks none.
        mListViewAdapter.setChoosenAnswer(optionArray.get(currentNumberQuestion).getContent());
        // The adapter receives the right index as well, for marking it next to the choice.
        mListViewAdapter.setRightAnswer(mQuestion.getAnswer());
        mListViewAdapter.notifyDataSetChanged();
        mTxtRightNumber.setText(rightNumber + ":");
        mTxtWrongNumber.setText("" + wrongNumber);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
        if (mChronometer != null) {
            mChronometer.stop();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        if (confirmDialogForBack != null && confirmDialogForBack.isShowing()) {
            confirmDialogForBack.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Same pause as the exit button, storing minus the elapsed milliseconds for the resume
        // below.
        timeStopped = mChronometer.getBase() - SystemClock.elapsedRealtime();
        mChronometer.stop();
        if (confirmDialogForBack == null) {
            // Built once and reused; later back presses just show it again.
            confirmDialogForBack = new AlertDialog.Builder(this)
                    .setTitle("Confirm")
                    .setMessage("Do you want to quit this test and escape?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialogForBack.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            confirmDialogForBack.dismiss();
                            // Resumes the clock from where it was paused.
                            mChronometer.setBase(SystemClock.elapsedRealtime() + timeStopped);
                            mChronometer.start();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
            // The back key resumes the clock; returning false leaves the key to the dialog's own
            // handling.
            confirmDialogForBack.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        mChronometer.setBase(SystemClock.elapsedRealtime() + timeStopped);
                        mChronometer.start();
                    }
                    return false;
                }
            });
        } else {
            confirmDialogForBack.show();
        }
    }

    /**
     * add dialog when quit or finish the test
     * @param rightQuestion
     * @param totalQuestion
     */
    private void showResultDialog(int rightQuestion, int totalQuestion) {
        // The full-screen ad is requested only when a network is available.
        if (NetworkController.isNetworkAvailable(this)) {
            // load full screen
            loadFullScreenAdview();
        }
        // The time shown is the chronometer's current MM:SS text.
        String time = mChronometer.getText().toString();
        // The wrong count is the total minus the rightNumber field, not the rightQuestion
        // argument; with 10 questions and 7 right it reports 3, so unanswered questions count as
        // wrong.
        dialog = DialogUtils.createResultDialog(this, time, rightQuestion, totalQuestion - rightNumber,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Screenshots the result dialog's own window and posts that image, with
                        // shareCallback receiving the outcome.
                        String path = Utils.takeScreenShot(dialog.getWindow().getDecorView().getRootView());
                        NetworkController.postPhotoToFacebookWall(callbackManager, QuestionActivity.this, path, shareCallback);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reloads a fresh test; onPostExecute dismisses this dialog as well if it
                        // is still showing.
                        resetData();
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Returns to level selection and closes this quiz.
                        Intent intent = new Intent(QuestionActivity.this, SplashActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        // Back on the result dialog restarts the test like the replay action.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    resetData();
                    dialog.dismiss();
                }
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Puts the quiz back to its pre-load state; currentNumberQuestion must return to -1 because
     * onPostExecute increments it to 0.
     */
    private void resetData() {
        elapsedTime = 0;
        currentNumberQuestion = -1;
        rightNumber = 0;
        wrongNumber = 0;
        if (optionArray != null) {
            optionArray.clear();
        }
        if (mIndexArray != null) {
            mIndexArray.clear();
        }
        // Parses the same file again and builds a new mIndexArray for the same question count.
        new JsonParsingAsyncTask().execute(JsonUtils.getJSONFileName(type, level));
    }

    /**
     * Receives the outcome of the Facebook photo share started from the result dialog and reports
     * errors and successes in an alert.
     */
    private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {
            Log.d("HelloFacebook", "Canceled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.d("HelloFacebook", String.format("Error: %s", error.toString()));
            String title = "Error while sharing";
            String alertMessage = error.getMessage();
            showResult(title, alertMessage);
        }

        @Override
        public void onSuccess(Sharer.Result result) {
            Log.d("HelloFacebook", "Success!");
            // A success without a post id logs but shows no dialog.
            if (result.getPostId() != null) {
                String title = "Result";
                String alertMessage = "Sharing is success";
                showResult(title, alertMessage);
            }
        }

        private void showResult(String title, String alertMessage) {
            new AlertDialog.Builder(QuestionActivity.this)
                    .setTitle(title)
                    .setMessage(alertMessage)
                    .setPositiveButton("OK", null)
                    .show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here is what lets the share flow deliver its result to shareCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the banner and requests an ad with default targeting.
     */
    private void loadAdView(AdView mAdView) {
        Log.e(TAG, "==========> load Adview");
        mAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Creates a new interstitial on every call and shows it as soon as it has loaded.
     */
    private void loadFullScreenAdview() {
        Log.e(TAG, "==========> load full Adview");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.banner_full_ad_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "=========> loaded");
                super.onAdLoaded();
                mInterstitialAd.show();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(TAG, "=========> opened");
            }
        });
    }

    /**
     * Loads questions off the main thread behind the progress dialog, then shows the first
     * question and restarts the clock on the main thread.
     */
    class JsonParsingAsyncTask extends AsyncTask<String, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... params) {
            String fileName = params[0];

            // Records the file being parsed in shared JsonUtils state.
            JsonUtils.currentFileName = fileName;
            Log.e(TAG, "===========> file name: " + fileName);
            // get data from asset folder
            JsonUtils.getListQuestionFromJsonInput(JsonUtils.loadJSONFromAsset(QuestionActivity.this, fileName), type, level);
            // get array index, start from 0
            mIndexArray = JsonUtils.getArrayQuestionIndex(totalQuestion);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // Closes a still-open result dialog after a replay reload.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // get question object at 0
            QuestionObject mQuestion = JsonUtils.mListQuestion.get(mIndexArray.get(0));
            mListViewAdapter.setChoosenAnswer(-1);
            // Creates the choice entry for position 0, since a replay empties optionArray.
            optionArray.add(new OptionObject(0, -1));
            // Moves from -1 to 0, the position of the question shown below.
            currentNumberQuestion++;
            mChronometer.setBase(SystemClock.elapsedRealtime()); // return to default value
            // Clears any pause from the previous run so a later resume starts from the new base.
            timeStopped = 0;
            mChronometer.start(); // start
            updateToLayout(mQuestion);
        }
    }

    /**
     * Builds and shows the exit confirmation; the exit button reuses it after the first time.
     */
    private void showConfirmDialog() {
        confirmDialog = new AlertDialog.Builder(this)
                .setTitle("Confirm")
                .setMessage("Do you want to quit this test?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Scores only the questions reached: at position 4 the total is 5, so with
                        // 3 right it reports 2 wrong.
                        showResultDialog(rightNumber, currentNumberQuestion + 1);
                        confirmDialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDialog.dismiss();
                        // start again
                        mChronometer.setBase(SystemClock.elapsedRealtime() + timeStopped);
                        mChronometer.start();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
        confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The back key resumes the clock; returning false lets the dialog close
                    // itself.
                    mChronometer.setBase(SystemClock.elapsedRealtime() + timeStopped);
                    mChronometer.start();
                }
                return false;
            }
        });
    }

    /**
     * Closes this activity when any component sends Constant.ACTION_FINISH, such as SplashActivity
     * on back press.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "=========> receive");
            if (intent.getAction().equalsIgnoreCase(Constant.ACTION_FINISH)) {
                finish();
            }
        }
    };
}
