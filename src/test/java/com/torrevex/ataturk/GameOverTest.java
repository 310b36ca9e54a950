/*
 * Tests the game-over screen and the score table it fills, with a fresh Menu built before every
 * test. gameOver opens GameOver with the same action and SCORE extra that the quiz sends. save
 * fills in a name and presses save, which stores the score. scoreTable opens ScoreTable from the
 * intent Menu's score button started and returns its list adapter. Row 0 of that adapter is the
 * header and rows 1 to 10 are the ranked entries.
 */
package com.torrevex.ataturk;

import static com.torrevex.ataturk.QuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameOverTest {
    Menu menu;

    @Before
    public void start() {
        menu = Robolectric.buildActivity(Menu.class).setup().get();
    }

    /** GameOver as the quiz opens it. */
    static GameOver gameOver(int score) {
        Intent i = new Intent("com.torrevex.ataturk.GameOver");
        i.putExtra("SCORE", score);
        return Robolectric.buildActivity(GameOver.class, i).setup().get();
    }

    static void save(int score, String name) {
        GameOver g = gameOver(score);
        ((EditText) g.findViewById(R.id.go_NameEdit)).setText(name);
        g.findViewById(R.id.go_saveBtn).performClick();
    }

    @Test
    public void gradesChangeAtTheirBounds() {
        // Pairs each grade bound with the score just below it, so 19 and 20 must differ in grade
        // while 20 and 39 share grade2. A bound moved by one point either way fails.
        int[] scores = {19, 20, 39, 40, 59, 60, 74, 75};
        int[] grades = {R.string.grade1, R.string.grade2, R.string.grade2, R.string.grade3,
                R.string.grade3, R.string.grade4, R.string.grade4, R.string.grade5};
        for (int i = 0; i < scores.length; i++) {
            GameOver g = gameOver(scores[i]);
            assertEquals("" + scores[i], text(g, R.id.go_ScoreDisp));
            assertEquals(scores[i] + "", g.getString(grades[i]), text(g, R.id.go_RankDisp));
        }
    }

    @Test
    public void saveNeedsANameAndAPositiveScoreAndBackCloses() {
        // With a score of 30 and an empty name the save is refused with a toast and the screen
        // stays open. Once a name is set, the same click finishes it.
        GameOver g = gameOver(30);
        g.findViewById(R.id.go_saveBtn).performClick();
        assertEquals("Lütfen bir isim yazın.", ShadowToast.getTextOfLatestToast());
        assertFalse(g.isFinishing());
        ((EditText) g.findViewById(R.id.go_NameEdit)).setText("Ayşe");
        g.findViewById(R.id.go_saveBtn).performClick();
        assertTrue(g.isFinishing());

        // A score of 0 hides the name field and the save button, so Back is the only way out and
        // nothing is stored.
        g = gameOver(0);
        assertEquals(View.INVISIBLE, g.findViewById(R.id.go_NameEdit).getVisibility());
        assertEquals(View.INVISIBLE, g.findViewById(R.id.go_saveBtn).getVisibility());
        g.findViewById(R.id.go_BackBtn).performClick();
        assertTrue(g.isFinishing());

        // Only Ayşe's 30 was saved, so row 1 holds it and row 2 stays blank as an unused slot.
        ListAdapter rows = scoreTable();
        assertEquals("Ayşe", row(rows, 1, R.id.scNameText));
        assertEquals("30", row(rows, 1, R.id.scScoreText));
        assertEquals("", row(rows, 2, R.id.scNameText));
        assertEquals("", row(rows, 2, R.id.scScoreText));
    }

    ListAdapter scoreTable() {
        menu.findViewById(R.id.scoreBtn).performClick();
        // Builds the table from the intent Menu actually started, so the test also covers which
        // activity and extras the score button sends.
        ScoreTable table = Robolectric.buildActivity(ScoreTable.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        return ((ListView) table.findViewById(R.id.scoreGrid)).getAdapter();
    }

    static String row(ListAdapter rows, int position, int cell) {
        // Reads one cell by asking the adapter for that position's row view and finding the cell's
        // TextView in it.
        return ((TextView) rows.getView(position, null, null).findViewById(cell)).getText().toString();
    }

    @Test
    public void scoreTableShowsAHeaderThenTheTopTenHighestFirst() {
        // Saves eleven scores from 10 to 110, so the lowest, 10, must drop out of the ten slots.
        // Row i holds 120 − 10·i, so row 1 is 110 and row 10 is 20.
        for (int score = 10; score <= 110; score += 10) save(score, "Oyuncu " + score);
        ListAdapter rows = scoreTable();
        assertEquals(11, rows.getCount());
        assertEquals("No", row(rows, 0, R.id.scOrderText));
        assertEquals("İsim", row(rows, 0, R.id.scNameText));
        assertEquals("Puan", row(rows, 0, R.id.scScoreText));
        for (int i = 1; i <= 10; i++) {
            assertEquals("" + i, row(rows, i, R.id.scOrderText));
            assertEquals("Oyuncu " + (120 - 10 * i), row(rows, i, R.id.scNameText));
            assertEquals("" + (120 - 10 * i), row(rows, i, R.id.scScoreText));
        }
    }
}
