package com.torrevex.ataturk.base;

import java.util.Arrays;

/**
 * The top ten scores, highest first, as strings; an entry with no score is empty, so its row
 * shows blank.
 */
public class ScoreBase {
    public String[] names = new String[10];
    public String[] scores = new String[10];

    public ScoreBase() {
        Arrays.fill(names, "");
        Arrays.fill(scores, "");
    }
}
