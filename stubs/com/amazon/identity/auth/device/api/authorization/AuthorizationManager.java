// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. A user of the phone's Amazon account who authorizes
// is signed in (a token kept on the phone) until signing out.
package com.amazon.identity.auth.device.api.authorization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

import java.util.UUID;

public final class AuthorizationManager {
    /** The type of the phone's Amazon account, whose user signs in. */
    private static final String ACCOUNT_TYPE = "com.amazon";

    private AuthorizationManager() {
    }

    /** The phone's Amazon user authorizes: signed in with a new token; with no such account nobody signs in. */
    public static void authorize(AuthorizeRequest request) {
        // Unlike the library, which shows Amazon's sign-in and consent screen, nothing is shown or
        // sent here: the token is a random UUID and the request's scopes are never read.
        Context context = request.getRequestContext().getContext();
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            request.getRequestContext().deliverCancel(new AuthCancellation("No Amazon account on this phone"));
            return;
        }
        store(context).edit().putString("token", UUID.randomUUID().toString()).putString("user", accounts[0].name).apply();
        request.getRequestContext().deliverSuccess(result(context));
    }

    /** The signed-in user's token; no token and no user when nobody is signed in. */
    public static void getToken(Context context, Scope[] scopes, Listener<AuthorizeResult, AuthError> listener) {
        listener.onSuccess(result(context));
    }

    public static void signOut(Context context, Listener<Void, AuthError> listener) {
        store(context).edit().clear().apply();
        listener.onSuccess(null);
    }

    static AuthorizeResult result(Context context) {
        String user = store(context).getString("user", null);
        return new AuthorizeResult(store(context).getString("token", null), user == null ? null : new User(user));
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("com.amazon.identity.auth.device", Context.MODE_PRIVATE);
    }
}
