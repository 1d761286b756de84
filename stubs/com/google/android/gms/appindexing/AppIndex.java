/* Stand-in for Google app indexing, which is not rebuilt here: it takes every call and does nothing. */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {
    public static final Object API = new Object();

    public static final class AppIndexApi {
        public static void start(GoogleApiClient client, Action action) { }
        public static void end(GoogleApiClient client, Action action) { }
    }
}
