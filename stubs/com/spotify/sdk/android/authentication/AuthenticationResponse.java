// Stand-in for the old Spotify Android auth library (com.spotify.sdk.android.authentication), which
// no registry serves under this package. Sign-in is a service this project does not rebuild: the
// login intent opens the public authorization page in a browser, and a response is read only from
// a redirect URI handed back in the result intent; otherwise nobody is signed in.
package com.spotify.sdk.android.authentication;

import android.net.Uri;

public class AuthenticationResponse {
    public enum Type {
        CODE, TOKEN, ERROR, EMPTY, UNKNOWN
    }

    private final Type type;
    private final String code;
    private final String accessToken;
    private final String error;
    private final int expiresIn;

    public AuthenticationResponse(Type type, String code, String accessToken, String error, int expiresIn) {
        this.type = type;
        this.code = code;
        this.accessToken = accessToken;
        this.error = error;
        this.expiresIn = expiresIn;
    }

    /** Reads a redirect URI: code in the query, token in the fragment, or an error. */
    public static AuthenticationResponse fromUri(Uri uri) {
        if (uri == null) {
            return new AuthenticationResponse(Type.EMPTY, null, null, null, 0);
        }
        String error = uri.getQueryParameter("error");
        if (error != null) {
            return new AuthenticationResponse(Type.ERROR, null, null, error, 0);
        }
        String code = uri.getQueryParameter("code");
        if (code != null) {
            return new AuthenticationResponse(Type.CODE, code, null, null, 0);
        }
        String fragment = uri.getFragment();
        if (fragment != null) {
            Uri parsed = Uri.parse("?" + fragment);
            String token = parsed.getQueryParameter("access_token");
            if (token != null) {
                String expires = parsed.getQueryParameter("expires_in");
                return new AuthenticationResponse(Type.TOKEN, null, token, null, expires != null ? Integer.parseInt(expires) : 0);
            }
        }
        return new AuthenticationResponse(Type.UNKNOWN, null, null, null, 0);
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
