/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
    public static final class Builder {
        public Builder setBitmap(Bitmap bitmap) { return this; }
        public SharePhoto build() { return new SharePhoto(); }
    }
}
