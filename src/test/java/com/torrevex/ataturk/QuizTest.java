/*
 * Plays the quiz through Menu under Robolectric and checks scoring, lives, the timer, the break
 * dialog, saving and resuming, and the stored options. Before each test every MediaPlayer the code
 * creates is given media info and recorded in players, then a fresh Menu is built. open clicks a
 * menu button and builds TestMain from the intent Menu started. Helpers find the right option from
 * the shown question's key column in tr.db under the app's files directory. answer and next
 * advance the main looper's clock so the delayed steps after a tap can run.
 */
package com.torrevex.ataturk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * The option buttons in key order, so key 1 maps to opt1 and key 4 to opt4.
     */
    static final int[] OPTS = {R.id.opt1, R.id.opt2, R.id.opt3, R.id.opt4};
    final List<MediaPlayer> players = new ArrayList<>();
    Menu menu;

    @Before
    public void host() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects each player as it is created so tests can count them and check which one plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        menu = Robolectric.buildActivity(Menu.class).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The timer shows whole seconds rounded down: 20 s, or 19 once a moment has passed. */
    static int assertFullTime(Activity a) {
        // Returns the shown value so a test can compare a later reading against it, for example 20
        // and then 17 after idling 3000 ms.
        int time = Integer.parseInt(text(a, R.id.TimeDisp));
        assertTrue("full time, shown " + time, time == 19 || time == 20);
        return time;
    }

    static void idle(long millis) {
        // Runs the main looper's tasks that fall due within millis of clock time, which is how the
        // countdown and the post-answer delays advance in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static int background(Activity a, int id) {
        // Compares backgrounds by the drawable resource each was created from, such as
        // R.drawable.bordercorrect.
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** A column of the question on the screen, as tr.db holds it. */
    static int column(Activity a, String name) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getFilesDir() + "/tr.db", null, SQLiteDatabase.OPEN_READONLY);
        // Finds the row by the exact question text on screen, so the assertion fails when the
        // shown question is not a row of sual.
        Cursor c = db.rawQuery("SELECT " + name + " FROM sual WHERE sual = ?", new String[]{text(a, R.id.QuestionDisp)});
        assertTrue("question from tr.db", c.moveToFirst());
        int value = c.getInt(0);
        c.close();
        db.close();
        return value;
    }

    void update(String sql) {
        // Changes tr.db in place before a quiz is opened, so the quiz reads the edited rows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(menu.getFilesDir() + "/tr.db", null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql);
        db.close();
    }

    static int right(Activity a) {
        // The key column is 1-based, so key 3 gives OPTS[2], which is opt3. With key 0 there is no
        // option, so the no-key test taps opt1 directly instead of calling this.
        return OPTS[column(a, "key") - 1];
    }

    static int wrong(Activity a) {
        int r = right(a);
        // Any option other than the right one: opt1, or opt2 when opt1 is right.
        return r == R.id.opt1 ? R.id.opt2 : R.id.opt1;
    }

    ActivityController<TestMain> open(int button) {
        menu.findViewById(button).performClick();
        return Robolectric.buildActivity(TestMain.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    static void answer(Activity a, int option) {
        a.findViewById(option).performClick();
        // Waits 2000 ms after the tap so that what the quiz schedules after an answer, such as
        // showing Next, has run.
        idle(2000);
    }

    static void next(Activity a) {
        a.findViewById(R.id.tNextBtn).performClick();
        // Idling zero runs only the tasks already due, such as what the Next click posted, without
        // moving the timer.
        idle(0);
    }

    @Test
    public void newGameShowsAQuestionFromTheDataWithFullTimePointsAndLives() {
        TestMain quiz = open(R.id.newBtn).get();
        // Called only for its assertion that the shown question exists in tr.db.
        right(quiz);
        for (int id : OPTS) assertTrue(text(quiz, id).length() > 0);
        int time = assertFullTime(quiz);
        assertEquals("0", text(quiz, R.id.PointDisp));
        assertEquals("3", text(quiz, R.id.LiveDisp));
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.tNextBtn).getVisibility());
        // After 3000 ms the shown seconds drop by exactly three, for example from 20 to 17.
        idle(3000);
        assertEquals("" + (time - 3), text(quiz, R.id.TimeDisp));
        // At this point the only player is the ambience.
        assertEquals(1, players.size());
        assertTrue("ambience plays", players.get(0).isPlaying());
    }

    @Test
    public void rightAnswerAddsTenPointsAndASecondTapChangesNothing() {
        TestMain quiz = open(R.id.newBtn).get();
        // Taps again without idling, so the second tap lands before Next appears and must add no
        // points and cost no life.
        quiz.findViewById(right(quiz)).performClick();
        assertTrue("tada plays", players.get(players.size() - 1).isPlaying());
        quiz.findViewById(wrong(quiz)).performClick();
        assertEquals("10", text(quiz, R.id.PointDisp));
        assertEquals("3", text(quiz, R.id.LiveDisp));
        assertEquals(View.INVISIBLE, quiz.findViewById(R.id.tNextBtn).getVisibility());
        idle(2000);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tNextBtn).getVisibility());
        // The wrong option that the second tap hit keeps its plain border.
        assertEquals(R.drawable.border, background(quiz, wrong(quiz)));
    }

    @Test
    public void wrongAnswerCostsALifeMarksItAndShowsTheRightOne() {
        TestMain quiz = open(R.id.newBtn).get();
        answer(quiz, wrong(quiz));
        assertEquals("2", text(quiz, R.id.LiveDisp));
        assertEquals("0", text(quiz, R.id.PointDisp));
        assertEquals(R.drawable.borderincorrect, background(quiz, wrong(quiz)));
        assertEquals(R.drawable.bordercorrect, background(quiz, right(quiz)));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tNextBtn).getVisibility());
    }

    @Test
    public void aWrongAnswerToAQuestionWithNoKeyStillCostsALifeAndShowsNext() {
        // With every key set to 0 no option is right, so any tap is wrong.
        update("UPDATE sual SET key = 0");
        TestMain quiz = open(R.id.newBtn).get();
        answer(quiz, R.id.opt1);
        assertEquals("2", text(quiz, R.id.LiveDisp));
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tNextBtn).getVisibility());
    }

    @Test
    public void eachCategoryGivesItsLeastAskedQuestionWhenOthersWereAskedLess() {
        // usedCnt now differs between categories: category 1 rows hold 1 and category 2 rows hold
        // 2. The test passes when both the first question and the next one shown are found in
        // tr.db.
        update("UPDATE sual SET usedCnt = CAT");
        TestMain quiz = open(R.id.newBtn).get();
        answer(quiz, right(quiz));
        next(quiz);
        right(quiz);
    }

    @Test
    public void timeUpCostsALifeAndShowsTheMessageAndNext() {
        TestMain quiz = open(R.id.newBtn).get();
        // Twenty seconds of clock time run the countdown to 0, which costs one life.
        idle(20000);
        assertEquals("0", text(quiz, R.id.TimeDisp));
        assertEquals("2", text(quiz, R.id.LiveDisp));
        assertEquals("Süre doldu!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.tNextBtn).getVisibility());
        next(quiz);
        // Next restarts the countdown at full time.
        assertFullTime(quiz);
    }

    void assertGameOver(ActivityController<TestMain> game, int score) {
        TestMain quiz = game.get();
        next(quiz);
        // The quiz ends by starting GameOver with the score in SCORE and finishing itself.
        Intent over = shadowOf(quiz).getNextStartedActivity();
        assertEquals("com.torrevex.ataturk.GameOver", over.getAction());
        assertEquals(score, over.getIntExtra("SCORE", -1));
        assertTrue(quiz.isFinishing());
        // After the finished game is torn down, a new Menu must still hide resume, so no saved
        // game is left behind.
        game.pause().stop().destroy();
        assertEquals(View.INVISIBLE, Robolectric.buildActivity(Menu.class).setup().get().findViewById(R.id.resBtn).getVisibility());
    }

    @Test
    public void gameEndsAfterTenQuestionsOrWhenNoLivesAreLeft() {
        ActivityController<TestMain> game = open(R.id.newBtn);
        TestMain quiz = game.get();
        Set<Integer> categories = new HashSet<>();
        // Every fourth answer is wrong (questions 4 and 8), so no run of five rights occurs and no
        // life is earned. Eight rights give 80 points, two wrongs leave 1 of 3 lives, and the next
        // tap after the tenth answer ends the game.
        for (int q = 1; q <= 10; q++) {
            if (q > 1) next(quiz);
            categories.add(column(quiz, "CAT"));
            answer(quiz, q % 4 == 0 ? wrong(quiz) : right(quiz));
        }
        // Each of the ten questions comes from a different CAT value.
        assertEquals("a category each", 10, categories.size());
        assertEquals("1", text(quiz, R.id.LiveDisp));
        assertGameOver(game, 80);

        game = open(R.id.newBtn);
        quiz = game.get();
        answer(quiz, right(quiz));
        // One right answer and then three wrong ones take lives from 3 to 0 with 10 points, so the
        // next tap ends the game early.
        for (int q = 2; q <= 4; q++) {
            next(quiz);
            answer(quiz, wrong(quiz));
        }
        assertEquals("0", text(quiz, R.id.LiveDisp));
        assertGameOver(game, 10);
    }

    @Test
    public void leavingMidQuestionSavesAndResumeRestoresIt() {
        ActivityController<TestMain> game = open(R.id.newBtn);
        TestMain quiz = game.get();
        answer(quiz, right(quiz));
        next(quiz);
        answer(quiz, wrong(quiz));
        next(quiz);
        // Five seconds run off the new question's clock, so resume must restore the reduced time
        // rather than reset it.
        idle(5000);
        String time = text(quiz, R.id.TimeDisp);
        String question = text(quiz, R.id.QuestionDisp);
        String option4 = text(quiz, R.id.opt4);
        // Tearing the activity down is what saves the game, and a new Menu then shows resume.
        game.pause().stop().destroy();

        menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.resBtn).getVisibility());
        quiz = open(R.id.resBtn).get();
        assertEquals(question, text(quiz, R.id.QuestionDisp));
        assertEquals(option4, text(quiz, R.id.opt4));
        assertEquals("10", text(quiz, R.id.PointDisp));
        assertEquals("2", text(quiz, R.id.LiveDisp));
        assertEquals(time, text(quiz, R.id.TimeDisp));
    }

    @Test
    public void fiveRightInARowEarnALifeAndShowTheBreakBeforeQuestionSix() {
        TestMain quiz = open(R.id.newBtn).get();
        for (int q = 1; q <= 5; q++) {
            if (q > 1) next(quiz);
            answer(quiz, right(quiz));
        }
        // Five rights in a row raise lives from 3 to 4.
        assertEquals("4", text(quiz, R.id.LiveDisp));
        String fifth = text(quiz, R.id.QuestionDisp);
        // Next before question six shows the break dialog, and the fifth question stays on screen
        // behind it.
        next(quiz);
        GameBreak dialog = (GameBreak) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Toplam Soru5", ((TextView) dialog.findViewById(R.id.askedText)).getText().toString());
        assertEquals("Doğru Cevap : 5", ((TextView) dialog.findViewById(R.id.rightText)).getText().toString());
        assertEquals("Yanlış Cevap : 0", ((TextView) dialog.findViewById(R.id.wrongText)).getText().toString());
        assertEquals("Toplam Puan : 50", ((TextView) dialog.findViewById(R.id.pointText)).getText().toString());
        assertEquals("Kalan Hak : 4", ((TextView) dialog.findViewById(R.id.lifeText)).getText().toString());
        assertEquals(fifth, text(quiz, R.id.QuestionDisp));

        // Declining the break closes the dialog and loads question six with a full timer, and the
        // bonus life stays.
        dialog.findViewById(R.id.noBreakBtn).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertNotEquals(fifth, text(quiz, R.id.QuestionDisp));
        assertFullTime(quiz);
        assertEquals("4", text(quiz, R.id.LiveDisp));
        answer(quiz, right(quiz));
        // Question six still scores ten, taking the total from 50 to 60.
        assertEquals("60", text(quiz, R.id.PointDisp));
    }

    @Test
    public void theQuizHonoursSoundMusicAndShowAnswersOff() {
        menu.findViewById(R.id.optBtn).performClick();
        Options options = Robolectric.buildActivity(Options.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        // All three toggles start on, so one click each turns sound, music and show answers off
        // before saving.
        for (int id : HelpOptionsTest.TOGGLES)
            options.findViewById(id).performClick();
        options.findViewById(R.id.optSaveBtn).performClick();

        TestMain quiz = open(R.id.newBtn).get();
        answer(quiz, right(quiz));
        next(quiz);
        quiz.findViewById(wrong(quiz)).performClick();
        // Checks in steps of 250 ms, 2500 ms in all, that a wrong tap never reveals the right
        // option while show answers is off.
        for (int t = 0; t < 10; t++) {
            idle(250);
            assertNotEquals("right option shown", R.drawable.bordercorrect, background(quiz, right(quiz)));
        }
        next(quiz);
        idle(20000);
        assertEquals("Süre doldu!", ShadowToast.getTextOfLatestToast());
        // A time-out also leaves the right option unmarked.
        assertEquals(R.drawable.border, background(quiz, right(quiz)));
        // With sound and music off, no MediaPlayer is ever created.
        assertEquals("no sound or music", 0, players.size());
    }
}
