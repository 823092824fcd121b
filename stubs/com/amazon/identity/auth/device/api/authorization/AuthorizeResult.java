// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. A user of the phone's Amazon account who authorizes
// is signed in (a token kept on the phone) until signing out.
package com.amazon.identity.auth.device.api.authorization;

public class AuthorizeResult {
    private final String accessToken;
    private final User user;

    public AuthorizeResult(String accessToken, User user) {
        this.accessToken = accessToken;
        this.user = user;
    }

    /** Null when nobody is signed in. */
    public String getAccessToken() {
        return accessToken;
    }

    public User getUser() {
        return user;
    }
}
