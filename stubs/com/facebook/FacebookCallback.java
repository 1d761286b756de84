/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);
    void onCancel();
    void onError(FacebookException error);
}
