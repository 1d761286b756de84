/* Stand-in for the Facebook SDK, which is not rebuilt here: it signs nobody in and posts nothing; results reach the callbacks through the activity result, as with the real SDK. */
package com.facebook;

import java.util.Collections;
import java.util.Set;

public final class AccessToken {
    private static AccessToken current;

    public static AccessToken getCurrentAccessToken() { return current; }

    /** Set by the login stand-in after a successful login. */
    public static AccessToken setCurrentAccessToken(AccessToken token) {
        current = token;
        return token;
    }

    public Set<String> getPermissions() { return Collections.emptySet(); }
}
