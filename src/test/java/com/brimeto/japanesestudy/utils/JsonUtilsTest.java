/*
 * Checks JsonUtils: how a bank file name is built from type and level, how a questions JSON string
 * fills the static mListQuestion, how many distinct indices are drawn from that list, and that
 * every bundled bank holds 30 questions of four options. Parsing writes to the static list, so
 * tests that read it set it first.
 */
package com.brimeto.japanesestudy.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brimeto.japanesestudy.models.QuestionObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    /**
     * The first %s is the question text; the second adds optional fields after question_type.
     */
    private static final String QUESTION =
            "{\"question\":\"%s\",\"options\":[\"a\",\"b\"],\"Answer\":1,\"points\":1,\"negative_points\":0,\"question_type\":1%s}";

    @Test
    public void fileNameFollowsTheButtonTypeAndLevel() {
        // Type 1 maps to kanji, 2 to vocab and 3 to grammar, and the level becomes the n-number,
        // for example (2, 1) gives n1_vocab.
        assertEquals("json/n5_kanji.json", JsonUtils.getJSONFileName(1, 5));
        assertEquals("json/n1_vocab.json", JsonUtils.getJSONFileName(2, 1));
        assertEquals("json/n3_grammar.json", JsonUtils.getJSONFileName(3, 3));
    }

    @Test
    public void parsingTakesOptionalDurationAndStopsAtAMissingField() {
        String first = String.format(QUESTION, "q1", "");
        String second = String.format(QUESTION, "q2", ",\"duration_in_seconds\":20");
        String broken = "{\"question\":\"q3\"}";
        // Of four entries, the third lacks its fields, so parsing stops there: only q1 and q2 are
        // kept and the final q1 is dropped. q2 shows that a duration field is accepted.
        JsonUtils.getListQuestionFromJsonInput(
                "{\"Questions\":[" + first + "," + second + "," + broken + "," + first + "]}", 1, 5);

        assertEquals(2, JsonUtils.mListQuestion.size());
        QuestionObject question = JsonUtils.mListQuestion.get(1);
        assertEquals("q2", question.getQuestion());
        assertEquals(1, question.getAnswer());
        assertEquals(2, question.getOptions().length);

        ArrayList<QuestionObject> kept = JsonUtils.mListQuestion;
        // Empty or null input must leave the very same list object in place.
        JsonUtils.getListQuestionFromJsonInput("", 1, 5);
        JsonUtils.getListQuestionFromJsonInput(null, 1, 5);
        assertSame(kept, JsonUtils.mListQuestion);
    }

    @Test
    public void questionIndicesAreDistinctAndAsMany() {
        // Indices are drawn from this static list, so it is filled here with 30 questions.
        JsonUtils.mListQuestion = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            JsonUtils.mListQuestion.add(new QuestionObject(i, 0, 1, 0, "q" + i, 0, new String[]{"a"}, 1, 5));
        }
        List<Integer> indices = JsonUtils.getArrayQuestionIndex(10);
        assertEquals(10, indices.size());
        // A set of the same size proves that no index repeats.
        assertEquals(10, new HashSet<>(indices).size());
        for (int index : indices) {
            assertTrue(index >= 0 && index < 30);
        }
    }

    @Test
    public void everyBankFileHoldsThirtyAnswerableQuestions() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        for (int type = 1; type <= 3; type++) {
            for (int level = 1; level <= 5; level++) {
                String fileName = JsonUtils.getJSONFileName(type, level);
                // Cleared before each file so a list left from the file before can't pass for this
                // one.
                JsonUtils.mListQuestion = null;
                JsonUtils.getListQuestionFromJsonInput(JsonUtils.loadJSONFromAsset(activity, fileName), type, level);
                // The file name is given as the message, so a failure names the bank.
                assertEquals(fileName, 30, JsonUtils.mListQuestion.size());
                for (QuestionObject question : JsonUtils.mListQuestion) {
                    assertEquals(fileName, 4, question.getOptions().length);
                    assertTrue(fileName, question.getAnswer() >= 0 && question.getAnswer() < 4);
                }
            }
        }
    }
}
