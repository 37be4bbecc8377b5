// Stand-in for the Google Mobile Ads SDK (play-services-ads is served by no registry here).
// A banner that shows nothing: its loads fill with an empty ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements AdRequest.Ad {

    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.load(this);
    }

    @Override
    public AdListener listener() {
        return adListener;
    }

    @Override
    public void filled() {
    }
}
