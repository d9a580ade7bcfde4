/*
 * Shows the splash screen and, two seconds after each resume, a level-selection dialog whose
 * choice starts ChooseQuestionTypeActivity with the level number. A full-screen ad is loaded only
 * on the first resume when a network is available, tracked by a shared-preferences flag. Pressing
 * back broadcasts Constant.ACTION_FINISH, so this and every other activity registered for it, such
 * as QuestionActivity, finish together.
 */
package com.brimeto.japanesestudy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.brimeto.japanesestudy.R;
import com.brimeto.japanesestudy.adapter.LevelAdapter;
import com.brimeto.japanesestudy.network.NetworkController;
import com.brimeto.japanesestudy.utils.Constant;
import com.brimeto.japanesestudy.utils.DialogUtils;

public class SplashActivity extends Activity {

    private Dialog levelDialog;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * Read from preferences on each resume; true until the first ad load clears it.
     */
    private boolean isFirstTime;
    public static final String TAG = "SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mAdView = findViewById(R.id.adview_splash);

        registerReceiver(receiver, new IntentFilter(Constant.ACTION_FINISH));
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences mSharedPreferences = getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
        // A missing key counts as first time.
        isFirstTime = mSharedPreferences.getBoolean(Constant.IS_FIRST_TIME_KEY, true);

        // only load the full screen ad ONE TIME
        if (isFirstTime && mAdView  != null && NetworkController.isNetworkAvailable(this)) {
            Log.e(TAG, "==========> load Adview");
            SharedPreferences.Editor mEditor = mSharedPreferences.edit();
            // clear() drops every key in this preferences file before the flag is written back as
            // false.
            mEditor.clear();
            mEditor.putBoolean(Constant.IS_FIRST_TIME_KEY, false);
            mEditor.commit();
            // load full screen
            loadFullScreenAdview();
        }

        // add a small delay and create the dialog
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A resume replaces the dialog of the one before.
                if (levelDialog != null)
                    levelDialog.dismiss();
                // Runs 2000 ms after resume, so the dialog appears after the splash has been
                // visible.
                levelDialog = DialogUtils.createLevelDialog(SplashActivity.this);
                String[] levelData = getResources().getStringArray(R.array.list_level_data);
                ListView mListView = levelDialog.findViewById(R.id.list_view_level);
                LevelAdapter mAdapter = new LevelAdapter(SplashActivity.this, android.R.layout.simple_list_item_1, levelData);
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List rows start at 0, so the first row sends level 1.
                        int level = position + 1;
                        Intent i = new Intent(SplashActivity.this, ChooseQuestionTypeActivity.class);
                        i.putExtra("level", level);
                        startActivity(i);
                        levelDialog.dismiss();
                    }
                });
                // Skips showing when the activity is closing, as the delayed run can arrive after
                // finish().
                if (!isFinishing())
                    levelDialog.show();
                levelDialog.setOnKeyListener(onKeyListener);
            }
        }, 2000);
    }

    /**
     * Back on the level dialog closes it and the splash; returning false leaves the key to the
     * dialog's own handling.
     */
    DialogInterface.OnKeyListener onKeyListener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss();
                finish();
            }
            return false;
        }
    };

    private void sendBroadCast(String action) {
        Intent it = new Intent();
        it.setAction(action);
        sendBroadcast(it);
    }

    @Override
    public void onBackPressed() {
        // Sent before the default back handling so other activities listening for ACTION_FINISH
        // close too; this activity's own receiver also gets it.
        sendBroadCast(Constant.ACTION_FINISH);
        super.onBackPressed();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "=========> receive");
            // The action comparison ignores case.
            if (intent.getAction().equalsIgnoreCase(Constant.ACTION_FINISH)) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (levelDialog != null)
            levelDialog.dismiss();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    /**
     * Creates the interstitial, requests an ad and shows it once loaded; onResume calls this only
     * on the first qualifying resume.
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
}
