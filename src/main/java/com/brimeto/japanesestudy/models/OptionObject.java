package com.brimeto.japanesestudy.models;

/**
 * The answer kept for one question of a test: its position in the test and the chosen option
 * position, or -1.
 */
public class OptionObject {

    private int position;
    private int content;

    public OptionObject(int position, int content) {
        this.position = position;
        this.content = content;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }
}
