/*
 * Starts the splash screen under Robolectric and checks the level dialog it shows after a delay:
 * the five levels N1 to N5, the first-start flag, one dialog kept across pause and resume, closing
 * on destroy, a row opening the type choice, and back closing the splash. A last test checks that
 * back on the splash also finishes the other screens that are open.
 */
package com.brimeto.japanesestudy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeto.japanesestudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Starts the manifest's launcher activity and waits for the level dialog. */
    private Activity startFromLauncher() throws Exception {
        // The launcher activity is looked up from the manifest, so this checks which screen the
        // app opens with.
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The main looper is paused, so its clock is moved on two seconds to let the delayed level
        // dialog appear.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void startListsTheLevelsAndMarksTheFirstStart() throws Exception {
        startFromLauncher();

        ListView levels = ShadowDialog.getLatestDialog().findViewById(R.id.list_view_level);
        String[] expected = {"N1", "N2", "N3", "N4", "N5"};
        assertEquals(expected.length, levels.getAdapter().getCount());
        for (int i = 0; i < expected.length; i++) {
            TextView row = (TextView) levels.getAdapter().getView(i, null, levels);
            assertEquals(expected[i], row.getText().toString());
        }
        // The default here is true, so false proves the start wrote the flag.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Settings", 0)
                .getBoolean("is_first_time", true));
    }

    @Test
    public void returningToTheSplashKeepsOneLevelDialogAndDestroyClosesIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Dialog first = ShadowDialog.getLatestDialog();

        // After resume, a new dialog replaces the first one in a posted task, so tasks run one at
        // a time until a different latest dialog appears.
        splash.pause().resume();
        while (ShadowDialog.getLatestDialog() == first) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(first.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        splash.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void levelRowOpensTheTypeChoiceAndBackClosesTheSplash() throws Exception {
        Activity splash = startFromLauncher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView levels = dialog.findViewById(R.id.list_view_level);

        // Rows list N1 to N5, so position 1 is N2 and the level extra is 2.
        levels.performItemClick(null, 1, 1);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ChooseQuestionTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("level", 0));

        // Back on the level dialog must close both the dialog and the splash behind it.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashClosesEveryOpenScreen() throws Exception {
        Activity splash = startFromLauncher();
        Activity choose = Robolectric.buildActivity(ChooseQuestionTypeActivity.class).setup().get();
        Activity question = Robolectric.buildActivity(QuestionActivity.class,
                new Intent().putExtra("KEY_NUMBER_QUESTION", 10)).setup().get();

        // Back is pressed only on the splash, yet the two screens started after it must finish
        // too; the looper idle lets that finishing work run.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(splash.isFinishing());
        assertTrue(choose.isFinishing());
        assertTrue(question.isFinishing());
    }
}
