/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it takes every call and loads and shows no ad. */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    public InterstitialAd(Context context) { }
    public void setAdUnitId(String adUnitId) { }
    public void setAdListener(AdListener listener) { }
    public void loadAd(AdRequest adRequest) { }
    public boolean isLoaded() { return false; }
    public void show() { }
}
