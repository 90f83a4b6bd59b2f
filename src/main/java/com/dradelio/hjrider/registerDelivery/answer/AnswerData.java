/*
 * Holds one quiz question as Gson reads it from questions.json: the title, four option texts, the
 * correct option letter in key, and select, the option number (1 to 4) last picked wrongly.
 */
package com.dradelio.hjrider.registerDelivery.answer;

public class AnswerData {
    private String title;
    private String answer1;
    private String answer2;
    private String answer3;
    private String answer4;
    private String key;
    /**
     * 0 after a fresh parse and -1 after a reset both mean no wrong pick, since the adapter
     * colours only 1 to 4.
     */
    private int select;

    public String getTitle() {
        return title;
    }

    /**
     * Each setter returns this, so calls can be chained.
     */
    public AnswerData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getAnswer1() {
        return answer1;
    }

    public AnswerData setAnswer1(String answer1) {
        this.answer1 = answer1;
        return this;
    }

    public String getAnswer2() {
        return answer2;
    }

    public AnswerData setAnswer2(String answer2) {
        this.answer2 = answer2;
        return this;
    }

    public String getAnswer3() {
        return answer3;
    }

    public AnswerData setAnswer3(String answer3) {
        this.answer3 = answer3;
        return this;
    }

    public String getAnswer4() {
        return answer4;
    }

    public AnswerData setAnswer4(String answer4) {
        this.answer4 = answer4;
        return this;
    }

    public String getKey() {
        return key;
    }

    public AnswerData setKey(String key) {
        this.key = key;
        return this;
    }

    public int getSelect() {
        return select;
    }

    public AnswerData setSelect(int select) {
        this.select = select;
        return this;
    }
}
