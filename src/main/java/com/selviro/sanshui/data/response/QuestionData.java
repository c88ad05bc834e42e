/*
 * A question record with an int id and two strings, each with a getter and setter.
 */
package com.selviro.sanshui.data.response;

/**
 * 常见问题：id、问题和详情页地址
 */
public class QuestionData {
    private int id;
    private String question;
    private String questionPage;

    /**
     * Stored as int but returned boxed as Integer, so the getter never yields null; an unset id
     * reads as 0.
     */
    public Integer getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestionPage() {
        return questionPage;
    }

    public void setQuestionPage(String questionPage) {
        this.questionPage = questionPage;
    }

    @Override
    public String toString() {
        return "QuestionData{" + "id=" + id + ", question=" + question + ", questionPage=" + questionPage + "}";
    }
}
