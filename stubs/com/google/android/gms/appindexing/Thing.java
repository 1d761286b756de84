/* Stand-in for Google app indexing, which is not rebuilt here: it takes every call and does nothing. */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Thing {
    public static final class Builder {
        public Builder setName(String name) { return this; }
        public Builder setUrl(Uri url) { return this; }
        public Thing build() { return new Thing(); }
    }
}
