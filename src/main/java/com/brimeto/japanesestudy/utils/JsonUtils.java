/*
 * Loads quiz questions from JSON assets into a static list and picks random question indices from
 * it. getJSONFileName builds an asset path from a type and level code. loadJSONFromAsset reads
 * that asset into one string. getListQuestionFromJsonInput parses the string into mListQuestion.
 * getArrayQuestionIndex then shuffles indices into that list. Because the list is static shared
 * state, the parse must succeed before indices are requested.
 */
package com.brimeto.japanesestudy.utils;

import android.app.Activity;
import android.util.Log;

import com.brimeto.japanesestudy.models.QuestionObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static final String TAG = "JsonUtils";

    /**
     * This is null until the first non-empty parse and is replaced by each later one. A null or
     * empty input keeps the previous list.
     */
    public static ArrayList<QuestionObject> mListQuestion;
    public static String currentFileName = "";
    /**
     * This is rebuilt on every getArrayQuestionIndex call. The list returned to callers is a view
     * backed by it.
     */
    public static ArrayList<Integer> mIndexList;


    /*
     * get list random question
     *
     * @param numberQuestion : number question user want to do
     * @return index
     */
    public static List<Integer> getArrayQuestionIndex(int numberQuestion){
        // This step requires mListQuestion to be non-null, which means a parse must have run
        // first.
        mIndexList = new ArrayList<>();

        for (int i = 0; i < mListQuestion.size(); i++) {
            mIndexList.add(i);
        }

        Log.e(TAG, "===========> mIndex list: " + mIndexList.size());
        Collections.shuffle(mIndexList);
        // Every index appears once in the shuffled list, so the prefix has no duplicates. For
        // example, with 10 questions and numberQuestion 5, this returns the first 5 entries of a
        // shuffled 0..9. A numberQuestion above the list size, or a negative one, throws
        // IndexOutOfBoundsException.
        return mIndexList.subList(0, numberQuestion);
    }

    /*
     * read a text file from assets
     *
     * @param activity : activity whose assets are read
     * @param filePath : path of the file inside assets
     *
     * @return file content, or null on read error
     */
    public static String loadJSONFromAsset(Activity activity, String filePath) {
        StringBuilder buf = new StringBuilder();
        // Try-with-resources closes the reader and the stream whether reading succeeds or fails.
        try (InputStream inputStream = activity.getAssets().open(filePath);
             BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"))) {
            String line;

            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator. JSON
                // does not need these line breaks.
                buf.append(line);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // Returning null here makes getListQuestionFromJsonInput return early without touching
            // the list.
            return null;
        }
        return buf.toString();
    }

    /*
     * generate json file name with level and type
     */
    public static String getJSONFileName(int typeQuestion, int level){
        // The level switch below has no default case. An unknown level therefore yields a path
        // such as "json/_grammar.json".
        String levelString = "";
        String typeString = "";
        switch (typeQuestion){
            case Constant.JAPANESE_QUESTION_TYPE_GRAMMAR:
                typeString = "grammar";
                break;

            case Constant.JAPANESE_QUESTION_TYPE_KANJI:
                typeString = "kanji";
                break;

            case Constant.JAPANESE_QUESTION_TYPE_VOCABULARY:
                typeString = "vocab";
                break;
            default:
                typeString = "grammar";

        }

        switch (level){
            case Constant.JAPANESE_LEVEL_N1:
                levelString = "n1";
                break;

            case Constant.JAPANESE_LEVEL_N2:
                levelString = "n2";
                break;

            case Constant.JAPANESE_LEVEL_N3:
                levelString = "n3";
                break;

            case Constant.JAPANESE_LEVEL_N4:
                levelString = "n4";
                break;

            case Constant.JAPANESE_LEVEL_N5:
                levelString = "n5";
                break;
        }

        // For example, type 1 with level 2 gives "json/n2_kanji.json", and type 3 with level 5
        // gives "json/n5_grammar.json".
        return "json/" + levelString + "_" + typeString + ".json";
    }

    /**
     * @param jsonStrInput: input json string need to parse
     */
    public static void getListQuestionFromJsonInput(String jsonStrInput, int questionType, int level) {
        // When returning here, mListQuestion keeps whatever it held before, possibly null.
        if (jsonStrInput == null || jsonStrInput.equals(""))
            return;

        // The list is created before parsing. If a JSONException occurs partway through, the
        // questions already added stay in the list.
        mListQuestion = new ArrayList<>();

        try {

            JSONObject rootObject = new JSONObject(jsonStrInput);

            JSONArray rootArray = rootObject.getJSONArray(Constant.TAG_QUESTION_ROOT);

            Log.e(TAG, "============> rootArray size: " + rootArray.length());

            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject object = rootArray.getJSONObject(i);

                // id
                int id = i;

                // Answer
                int answer = object.getInt(Constant.TAG_ANSWER);
                // points
                int point = object.getInt(Constant.TAG_POINT);

                // duration
                int duration = 0;
                // isNull is true both for a missing key and for an explicit JSON null, and either
                // case leaves duration at 0.
                if (!object.isNull(Constant.TAG_DURATION)) {
                    duration = object.getInt(Constant.TAG_DURATION);
                }

                // negative_points
                int negativePoint = object.getInt(Constant.TAG_NEGATIVE_POINT);
                // question
                String question = object.getString(Constant.TAG_QUESTION);
                // question_type
                object.getInt(Constant.TAG_QUESTION_TYPE);
                // options
                JSONArray optionsArray = object.getJSONArray(Constant.TAG_OPTIONS);

                String[] options = parseJsonArrayToStringArray(optionsArray);

                // The stored type and level come from the caller's arguments, not from the JSON.
                QuestionObject item = new QuestionObject(id, answer, point, duration, question, negativePoint, options, questionType, level);
                mListQuestion.add(item);

            }


        } catch (JSONException e) {
            // The exception ends the loop, so the list holds only the items before the bad one. It
            // is empty if the root object or the "Questions" array failed to parse.
            e.printStackTrace();
        }
        Log.e(TAG, "========> mList size: " + mListQuestion.size());
    }


    /*
     * convert array json object to string array
     *
     * @param jsonArray: need parsed
     */
    private static String[] parseJsonArrayToStringArray(JSONArray jsonArray) {
        String[] arr = new String[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                // An element that fails to read leaves null in that slot, and the loop continues
                // with the next one.
                arr[i] = jsonArray.getString(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arr;
    }


}
