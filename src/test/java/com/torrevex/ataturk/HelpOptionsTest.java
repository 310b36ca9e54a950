/*
 * Tests the help and options screens as Menu opens them, with a fresh Menu built before each test.
 * open clicks a menu button and builds the activity from the intent Menu started, so each call
 * gives a new screen that reads what is stored. The options test relies on that: toggles changed
 * without pressing save must not carry into the next screen.
 */
package com.torrevex.ataturk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpOptionsTest {
    /**
     * The three option toggles, in the same order as assertToggles' arguments.
     */
    static final int[] TOGGLES = {R.id.optSoundTBtn, R.id.optMusicTBtn, R.id.optShowAnsTBtn};
    Menu menu;

    @Before
    public void start() {
        menu = Robolectric.buildActivity(Menu.class).setup().get();
    }

    <T extends Activity> T open(int button, Class<T> screen) {
        menu.findViewById(button).performClick();
        return Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup().get();
    }

    @Test
    public void helpShowsTheRulesAndReturnOrATouchClosesIt() {
        Help help = open(R.id.helpBtn, Help.class);
        assertEquals("Yardım", ((TextView) help.findViewById(R.id.helptitle)).getText().toString());
        assertTrue(((TextView) help.findViewById(R.id.helpcontent)).getText().toString().contains("20 saniye"));
        help.findViewById(R.id.retHelpBtn).performClick();
        assertTrue(help.isFinishing());

        help = open(R.id.helpBtn, Help.class);
        long now = SystemClock.uptimeMillis();
        // A touch down on the screen, here at 10, 400, closes help just as the return button does.
        help.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 400, 0));
        assertTrue(help.isFinishing());
    }

    static void assertToggles(Activity options, boolean sound, boolean music, boolean showAns) {
        assertEquals(sound, ((ToggleButton) options.findViewById(R.id.optSoundTBtn)).isChecked());
        assertEquals(music, ((ToggleButton) options.findViewById(R.id.optMusicTBtn)).isChecked());
        assertEquals(showAns, ((ToggleButton) options.findViewById(R.id.optShowAnsTBtn)).isChecked());
    }

    @Test
    public void optionsAreStoredOnSaveOnly() {
        Options options = open(R.id.optBtn, Options.class);
        // On a fresh install all three options start on.
        assertToggles(options, true, true, true);
        for (int id : TOGGLES) options.findViewById(id).performClick();
        assertFalse(options.isFinishing());

        // The flips above were never saved, so a new screen shows all three on again.
        options = open(R.id.optBtn, Options.class);
        assertToggles(options, true, true, true);
        options.findViewById(R.id.optSoundTBtn).performClick();
        options.findViewById(R.id.optShowAnsTBtn).performClick();
        options.findViewById(R.id.optSaveBtn).performClick();
        assertTrue(options.isFinishing());

        // Sound and show answers were flipped and saved but music was not, so only music stays on.
        assertToggles(open(R.id.optBtn, Options.class), false, true, false);
    }
}
