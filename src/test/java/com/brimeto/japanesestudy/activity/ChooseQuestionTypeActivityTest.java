/*
 * Drives the type-choice screen under Robolectric. A type button opens a dialog that lists
 * question counts. A row in that dialog either starts the question screen with level, type and
 * count extras, or, when the bank holds too few questions, shows a toast and keeps the dialog
 * open. The dialog's exit button closes it.
 */
package com.brimeto.japanesestudy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.brimeto.japanesestudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChooseQuestionTypeActivityTest {

    /**
     * Built with level 3 under the key "level"; the started test must pass it on as KEY_LEVEL.
     */
    private final Activity activity = Robolectric.buildActivity(ChooseQuestionTypeActivity.class,
            new Intent().putExtra("level", 3)).setup().get();

    /** Taps a type button and returns the count dialog it opens. */
    private Dialog openCountDialog(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // getLatestDialog gives the most recently created dialog, so this must be read before
        // anything else opens one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void typeAndCountRowOpenTheTest() {
        ListView counts = openCountDialog(R.id.act_choose_question_type_btn_vocab)
                .findViewById(R.id.dialog_choose_question_sum_list);
        assertEquals(4, counts.getAdapter().getCount());
        View row = counts.getAdapter().getView(0, null, counts);
        ImageView image = row.findViewById(R.id.dialog_choose_question_sum_list_item_image);
        assertNotNull(image.getDrawable());

        // Row position 1 stands for 30 questions, and the vocab button stands for type 2, as the
        // extras checked below show. A null view is passed, so the click must work from the
        // position alone.
        counts.performItemClick(null, 1, 0);
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), test.getComponent().getClassName());
        assertEquals(3, test.getIntExtra("KEY_LEVEL", 0));
        assertEquals(2, test.getIntExtra("KEY_TYPE", 0));
        assertEquals(30, test.getIntExtra("KEY_NUMBER_QUESTION", 0));
    }

    @Test
    public void grammarWithOneHundredIsRefusedAndExitCloses() {
        Dialog dialog = openCountDialog(R.id.act_choose_question_type_btn_grammar);
        ListView counts = dialog.findViewById(R.id.dialog_choose_question_sum_list);

        // Row 3, the last of the four rows, asks for one hundred questions. A grammar bank holds
        // 30, so nothing may start and the dialog stays up.
        counts.performItemClick(null, 3, 0);
        assertEquals("Number of questions in database is not enough", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btn_exit_dialog).performClick();
        assertFalse(dialog.isShowing());
    }
}
