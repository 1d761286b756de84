/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook.login;

import com.facebook.AccessToken;

public final class LoginResult {
    private final AccessToken accessToken;

    public LoginResult(AccessToken accessToken) { this.accessToken = accessToken; }

    public AccessToken getAccessToken() { return accessToken; }

    /** The answer to a successful login: a new token, made the current one. */
    public static LoginResult success() {
        return new LoginResult(AccessToken.setCurrentAccessToken(new AccessToken()));
    }
}
