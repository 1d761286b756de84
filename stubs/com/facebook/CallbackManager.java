/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class CallbackManager {

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }

    private final List<Object[]> callbacks = new ArrayList<>();

    /** Used by the dialog and the button: the callback answers the results of requestCode alone. */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Supplier<T> success) {
        callbacks.add(new Object[] {requestCode, callback, success});
    }

    @SuppressWarnings("unchecked")
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (Object[] c : callbacks) {
            if ((Integer) c[0] != requestCode) {
                continue;
            }
            FacebookCallback<Object> callback = (FacebookCallback<Object>) c[1];
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(((Supplier<Object>) c[2]).get());
            } else {
                callback.onCancel();
            }
            handled = true;
        }
        return handled;
    }
}
