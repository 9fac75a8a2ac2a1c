// Stand-in for the Google Mobile Ads AdView: a plain view where no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Asks for nothing: no ad is loaded, so the listener is never called. */
    public void loadAd(AdRequest request) {
    }
}
