/*
 * Checks that the launcher entry is Menu, that Menu shows its five button labels and hides resume
 * when no game has been saved, and that the more-apps button sends a view intent carrying a market
 * search link.
 */
package com.torrevex.ataturk;

import static com.torrevex.ataturk.QuizTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void launcherStartsMenuWithItsButtonsAndNoResumeOnAFreshInstall() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Menu.class.getName(), launch.getComponent().getClassName());
        Menu menu = Robolectric.buildActivity(Menu.class, launch).setup().get();
        assertEquals("Yeni Oyun", text(menu, R.id.newBtn));
        assertEquals("Skor Tablosu", text(menu, R.id.scoreBtn));
        assertEquals("Yardım", text(menu, R.id.helpBtn));
        assertEquals("Ayarlar", text(menu, R.id.optBtn));
        assertEquals("Diğer Uygulamalar", text(menu, R.id.moreBtn));
        // Resume stays INVISIBLE on a fresh install because no quiz state has been stored yet.
        assertEquals(View.INVISIBLE, menu.findViewById(R.id.resBtn).getVisibility());
    }

    @Test
    public void moreSendsTheMarketSearch() {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        menu.findViewById(R.id.moreBtn).performClick();
        Intent sent = shadowOf(menu).getNextStartedActivity();
        // The button starts an ACTION_VIEW intent for the search link rather than a screen of the
        // app.
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("market://search?q=pub:\"ExamplePublisher\"", sent.getDataString());
    }
}
