/*
 * Holds one question as read from a bank file: its text, its option strings and the index of the
 * right option, with point, duration, type and level values kept beside them. Only the answer, the
 * text and the options can be read back.
 */
package com.brimeto.japanesestudy.models;

/**
 * One question read from a json file of the assets by JsonUtils.
 */
public class QuestionObject {

    private int id;
    /**
     * Index into options of the right choice; for the four-option bank files it lies in 0..3.
     */
    private int answer;
    private int point;
    private int duration;
    private String question;
    private int negativePoint;
    private String[] options;
    private int questionType;
    private int level;

    public QuestionObject(int id, int answer, int point, int duration, String question, int negativePoint, String[] options, int questionType, int level) {
        this.id = id;
        this.answer = answer;
        this.point = point;
        this.duration = duration;
        this.question = question;
        this.negativePoint = negativePoint;
        this.options = options;
        this.questionType = questionType;
        this.level = level;
    }

    public int getAnswer() {
        return answer;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns the stored array itself, so a change made through it also changes this question.
     */
    public String[] getOptions() {
        return options;
    }
}
