/*
 * Plays whole tests on the question screen under Robolectric. Question loading runs as an
 * AsyncTask held on a paused executor, so each start or reload must be followed by loaded(). The
 * helpers find the right option by matching the shown text against the static
 * JsonUtils.mListQuestion, pick options, press alert buttons and fetch the result dialog. The
 * tests cover scoring, moving back and forth, the result at the end or on quitting, leaving the
 * screen, and sharing online or offline.
 */
package com.brimeto.japanesestudy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeto.japanesestudy.R;
import com.brimeto.japanesestudy.adapter.AnswerAdapter;
import com.brimeto.japanesestudy.models.QuestionObject;
import com.brimeto.japanesestudy.utils.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    /**
     * Keeps AsyncTask work queued until runAll, so setup returns before any question is loaded.
     */
    private final PausedExecutorService executor = new PausedExecutorService();
    private Activity activity;

    @Before
    public void holdLoadingUntilRun() {
        // Must run before each start so that every AsyncTask of the activity lands on the paused
        // executor instead of running on its own.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    /** Starts a test as the type choice does and waits for its questions. */
    private void start(int level, int type, int count) {
        activity = Robolectric.buildActivity(QuestionActivity.class, new Intent()
                .putExtra("KEY_LEVEL", level).putExtra("KEY_TYPE", type)
                .putExtra("KEY_NUMBER_QUESTION", count)).setup().get();
        loaded();
    }

    private void loaded() {
        // runAll does the background load; the looper idle that follows then delivers its result
        // on the main thread, where the views get filled.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Question texts within a bank must be distinct for this lookup to find the right one; a text
     * with no match fails the test.
     */
    private QuestionObject shown() {
        for (QuestionObject question : JsonUtils.mListQuestion) {
            if (question.getQuestion().equals(text(R.id.txt_question))) {
                return question;
            }
        }
        throw new AssertionError("no such question: " + text(R.id.txt_question));
    }

    private void choose(int option) {
        ListView answers = activity.findViewById(R.id.list_view_answer);
        // The option index is used as both the position and the id of the click.
        answers.performItemClick(null, option, option);
    }

    private void confirm(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Dialog result() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Exit, then Yes: the result over the questions reached. */
    private Dialog quitToResult() {
        click(R.id.btn_exit);
        confirm(AlertDialog.BUTTON_POSITIVE);
        return result();
    }

    private String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void takeATestCountsAndKeepsEachAnswer() {
        start(5, 1, 10);
        assertEquals("1/10", text(R.id.txt_current_result));
        ListView answers = activity.findViewById(R.id.list_view_answer);
        // The list's adapter is a HeaderViewListAdapter, so the AnswerAdapter has to be taken from
        // inside it.
        AnswerAdapter adapter = (AnswerAdapter) ((HeaderViewListAdapter) answers.getAdapter()).getWrappedAdapter();
        assertEquals(4, adapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_view_question).getVisibility());
        // The main looper is paused, so moving its clock two seconds is what makes the chronometer
        // show 00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("00:02", text(R.id.chronometer));

        int right = shown().getAnswer();
        choose(right);
        assertEquals("1:", text(R.id.txt_right_number));
        assertEquals("0", text(R.id.txt_wrong_number));

        click(R.id.btn_play);
        assertEquals("2/10", text(R.id.txt_current_result));
        // Any answer from 0 to 3 plus one, mod 4, gives another option, for example 3 gives 0, so
        // this choice is always wrong.
        int wrong = (shown().getAnswer() + 1) % 4;
        choose(wrong);
        assertEquals("1:", text(R.id.txt_right_number));
        assertEquals("1", text(R.id.txt_wrong_number));

        // Going back to the first question and forward again must bring back each question's own
        // chosen option from before.
        click(R.id.btn_back);
        assertEquals("1/10", text(R.id.txt_current_result));
        assertEquals(right, adapter.getChoosenAnswer());
        click(R.id.btn_play);
        assertEquals(wrong, adapter.getChoosenAnswer());
    }

    @Test
    public void lastNextShowsTheResultThenRetryAndHome() {
        start(4, 3, 10);
        choose(shown().getAnswer());
        // Starting at 1/10, nine presses reach question 10 and the tenth opens the result. One
        // right answer and nine unanswered questions give 1 correct and 9 incorrect.
        for (int i = 0; i < 10; i++) {
            click(R.id.btn_play);
        }
        Dialog dialog = result();
        assertEquals(text(R.id.chronometer), text(dialog, R.id.dialog_result_tv_count_timer));
        assertEquals("1", text(dialog, R.id.dialog_result_correct_value));
        assertEquals("9", text(dialog, R.id.dialog_result_incorrect_value));

        // Reload starts a fresh load on the paused executor, so loaded() is needed before the
        // screen shows 1/10 again.
        dialog.findViewById(R.id.btn_reload).performClick();
        loaded();
        assertFalse(dialog.isShowing());
        assertEquals("1/10", text(R.id.txt_current_result));
        assertEquals("0:", text(R.id.txt_right_number));

        quitToResult().findViewById(R.id.btn_home).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quitShowsTheResultSoFarAndBackLeaves() {
        start(3, 2, 30);
        // Two presses reach question 3. Quitting there counts the three questions reached, none of
        // them answered, as 0 correct and 3 incorrect.
        click(R.id.btn_play);
        click(R.id.btn_play);
        Dialog dialog = quitToResult();
        assertEquals("Do you want to quit this test?", alertMessage());
        assertEquals("0", text(dialog, R.id.dialog_result_correct_value));
        assertEquals("3", text(dialog, R.id.dialog_result_incorrect_value));

        // The result dialog is dismissed so that the next latest alert is the one back raises.
        dialog.dismiss();
        activity.onBackPressed();
        assertEquals("Do you want to quit this test and escape?", alertMessage());
        // No keeps the screen open; only Yes finishes it.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        confirm(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSignsInThenPostsTheResult() {
        start(2, 1, 10);
        quitToResult().findViewById(R.id.btn_share_fb).performClick();

        // With no sign-in yet, sharing first starts a sign-in request for a result, asking for
        // publish_actions.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("publish_actions"), login.getStringArrayListExtra("permissions"));
        // Answering the request with RESULT_OK signs in, and the share then goes on to write one
        // PNG into the files folder "shared".
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Sharing is success", alertMessage());
        assertEquals(1, new File(activity.getFilesDir(), "shared").list().length);
    }

    @Test
    public void shareOfflineSaysSo() {
        start(1, 2, 10);
        Dialog dialog = quitToResult();
        ConnectivityManager connectivity =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With every network marked disconnected, the share button must give a toast and post
        // nothing.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }

        dialog.findViewById(R.id.btn_share_fb).performClick();
        assertEquals("Network is not available.", ShadowToast.getTextOfLatestToast());
    }
}
