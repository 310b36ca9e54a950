/*
 * Holds one quiz question as filled in by DBManager.GetQuestion.
 */
package com.torrevex.ataturk.base;

public class Question {
    public int qKey;
    public String qText;
    public int questionID;
    public int usedCnt;

    public String[] qOpts = new String[4];
}
