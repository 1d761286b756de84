/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it takes every call and loads and shows no ad. */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
}
