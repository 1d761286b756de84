/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
    public static final class Builder {
        public Builder setContentTitle(String title) { return this; }
        public Builder setContentUrl(Uri url) { return this; }
        public Builder setContentDescription(String description) { return this; }
        public ShareLinkContent build() { return new ShareLinkContent(); }
    }
}
