/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;

public final class ShareDialog {
    public static final int REQUEST_CODE = 0xFB01;
    public static final String ACTION = "com.facebook.share.SHARE";

    private final Activity activity;

    public ShareDialog(Activity activity) { this.activity = activity; }

    public static boolean canShow(Class<?> contentType) { return true; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback, Sharer.Result::new);
    }

    /** Starts the share screen for result; its answer comes back through onActivityResult. */
    public void show(Object content) {
        activity.startActivityForResult(new Intent(ACTION), REQUEST_CODE);
    }
}
