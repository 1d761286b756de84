/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook.share.model;

public final class SharePhotoContent {
    public static final class Builder {
        public Builder addPhoto(SharePhoto photo) { return this; }
        public SharePhotoContent build() { return new SharePhotoContent(); }
    }
}
