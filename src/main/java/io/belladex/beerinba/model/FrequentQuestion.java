/*
 * Holds a question and answer pair; the topic field is stored but has no getter.
 */
package io.belladex.beerinba.model;

public class FrequentQuestion {
    private String topic;
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
