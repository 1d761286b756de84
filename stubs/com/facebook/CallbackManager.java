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

    private static final class Registration {
        final int requestCode;
        final FacebookCallback<Object> callback;
        final Supplier<Object> success;

        @SuppressWarnings("unchecked")
        Registration(int requestCode, FacebookCallback<?> callback, Supplier<?> success) {
            this.requestCode = requestCode;
            this.callback = (FacebookCallback<Object>) callback;
            this.success = (Supplier<Object>) success;
        }
    }

    private final List<Registration> registrations = new ArrayList<>();

    /** Used by the dialog and the button: the callback answers the results of requestCode alone. */
    public <T> void registerCallback(int requestCode, FacebookCallback<T> callback, Supplier<T> success) {
        registrations.add(new Registration(requestCode, callback, success));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // One answer per result: the callbacks registered for one request code share it (one
        // login gives one token).
        Object answer = null;
        boolean handled = false;
        for (Registration r : registrations) {
            if (r.requestCode != requestCode) {
                continue;
            }
            if (resultCode == Activity.RESULT_OK) {
                if (answer == null) {
                    answer = r.success.get();
                }
                r.callback.onSuccess(answer);
            } else {
                r.callback.onCancel();
            }
            handled = true;
        }
        return handled;
    }
}
