/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context context) { }
}
