/*
 * Starts the activity that the manifest names as launcher under Robolectric and prints its title,
 * its class name and the non-empty text of each TextView that is visible along with all its
 * ancestors. The launch intent comes from the package manager, and its component's class is loaded
 * and built through the full lifecycle. Then print walks the window's decor view depth first.
 */
package com.torrevex.ataturk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app under Robolectric, its host here: the launcher activity from the manifest, and
 * prints the texts that its screen shows. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Gives every media source a 1000 ms duration and no preparation delay, so any player the
        // screen creates has media info to load.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        System.out.println("[" + activity.getTitle() + "] " + main.getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View v) {
        // Returns before recursing, so a hidden or gone view hides its whole subtree, even
        // children that are themselves marked visible.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
