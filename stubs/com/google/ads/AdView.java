// Stand-in for the ad service's banner view: it is not rebuilt here. It is a plain, empty View
// that the quiz screen can add to its layout; loading an ad shows nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }
}
