/* Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: it takes every call and loads and shows no ad. */
package com.google.android.gms.ads;

public final class AdRequest {
    public static final class Builder {
        public Builder addKeyword(String keyword) { return this; }
        public AdRequest build() { return new AdRequest(); }
    }
}
