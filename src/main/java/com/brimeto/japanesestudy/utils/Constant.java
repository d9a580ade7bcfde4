/*
 * Shared constants: the preferences file name and keys, extra keys for level and question type,
 * asset paths, numeric codes for level and question type, the JSON field names read by the
 * question parser, and fixed timer and count values. JsonUtils turns the level and type codes into
 * asset file names and uses the tag names to pull fields out of each question object.
 */
package com.brimeto.japanesestudy.utils;

public class Constant {

    public static final String ACTION_FINISH = "ACTION_FINISH";

    public static final String PREF_NAME = "Settings";
    public static final String IS_FIRST_TIME_KEY = "is_first_time";
    public static final String KEY_NUMBER_QUESTION = "KEY_NUMBER_QUESTION";

    public static final String KEY_LEVEL = "KEY_LEVEL";
    public static final String KEY_TYPE = "KEY_TYPE";

    public static final String FILE_PATH_JSON_N1_VOCABULARY = "json/n1_grammar.json" ;
    public static final String FILE_PATH_JSON_N1_GRAMMAR = "json/n1_grammar.json";
    public static final String FILE_PATH_JSON_N1_KANJI = "json/n1_grammar.json";

    public static final String FILE_PATH_JSON_N2_VOCABULARY = "json/n1_grammar.json";
    public static final String FILE_PATH_JSON_N2_GRAMMAR = "json/n1_grammar.json";
    public static final String FILE_PATH_JSON_N2_KANJI = "json/n1_grammar.json";

    /**
     * getJSONFileName maps these codes 1 to 5 onto "n1" to "n5". Any other value leaves the level
     * part of the file name empty.
     */
    public static final int JAPANESE_LEVEL_N1 = 1;
    public static final int JAPANESE_LEVEL_N2 = 2;
    public static final int JAPANESE_LEVEL_N3 = 3;
    public static final int JAPANESE_LEVEL_N4 = 4;
    public static final int JAPANESE_LEVEL_N5 = 5;

    /**
     * These codes are not in level order. getJSONFileName maps 3 to "grammar", 1 to "kanji" and 2
     * to "vocab", and any unknown code falls back to "grammar".
     */
    public static final int JAPANESE_QUESTION_TYPE_VOCABULARY = 2;
    public static final int JAPANESE_QUESTION_TYPE_GRAMMAR = 3;
    public static final int JAPANESE_QUESTION_TYPE_KANJI = 1;

    // object tag in json
    public static final String TAG_QUESTION_ROOT = "Questions";
    /**
     * These are read from each element of the "Questions" array. Only duration_in_seconds may be
     * missing or null, and a missing value becomes 0. Any other missing field raises JSONException
     * and stops the parse.
     */
    public static final String TAG_ANSWER = "Answer";
    public static final String TAG_POINT = "points";
    public static final String TAG_DURATION = "duration_in_seconds";
    public static final String TAG_NEGATIVE_POINT = "negative_points";
    public static final String TAG_QUESTION_TYPE = "question_type";
    public static final String TAG_OPTIONS = "options";
    public static final String TAG_QUESTION = "question";


    public static final int TIME_TO_DO = 90000;
    public static final int RESULT_CORRECT_COUNT = 100;
    public static final int RESULT_INCORRECT_COUNT = 100;

}
