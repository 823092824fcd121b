// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. It answers honestly: nobody is signed in.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public final class AuthorizationManager {
    private AuthorizationManager() {
    }

    /** Sign-in cannot be done here: the request's listeners get an error. */
    public static void authorize(AuthorizeRequest request) {
        request.getRequestContext().deliverError(new AuthError("Login with Amazon is not available"));
    }

    /** Nobody is signed in: the result carries no token and no user. */
    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        listener.onSuccess(new AuthorizeResult(null, null));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        listener.onSuccess(null);
    }
}
