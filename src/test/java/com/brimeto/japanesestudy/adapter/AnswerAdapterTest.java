/*
 * Checks how each answer row looks once a right option and a chosen option are set. The chosen row
 * gets the right or the wrong text color and a visible tick. The right row stays marked right even
 * when another row is chosen, and every other row keeps the plain color with no tick.
 */
package com.brimeto.japanesestudy.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brimeto.japanesestudy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AnswerAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AnswerAdapter adapter =
            new AnswerAdapter(new ArrayList<>(Arrays.asList("a", "b", "c", "d")), context);
    private final ListView parent = new ListView(context);

    private int color(int position) {
        // A null convertView makes the adapter build a fresh row, so each read shows the current
        // state.
        return ((TextView) adapter.getView(position, null, parent).findViewById(R.id.txt_answer))
                .getCurrentTextColor();
    }

    private int tick(int position) {
        return adapter.getView(position, null, parent).findViewById(R.id.answer_image).getVisibility();
    }

    @Test
    public void marksTheRightAndTheWrongChoice() {
        // The plain color is read before any answer is set.
        int plain = color(0);
        int right = context.getColor(R.color.txt_right_answer_color);
        int wrong = context.getColor(R.color.txt_wrong_answer_color);
        adapter.setRightAnswer(1);

        adapter.setChoosenAnswer(1);
        assertEquals(right, color(1));
        assertEquals(View.VISIBLE, tick(1));
        assertEquals(plain, color(2));
        assertEquals(View.GONE, tick(2));

        // With the wrong row 2 chosen, row 1 keeps the right color but loses its tick, so the tick
        // follows only the choice.
        adapter.setChoosenAnswer(2);
        assertEquals(wrong, color(2));
        assertEquals(View.VISIBLE, tick(2));
        assertEquals(right, color(1));
        assertEquals(View.GONE, tick(1));
        assertEquals(plain, color(3));
    }
}
