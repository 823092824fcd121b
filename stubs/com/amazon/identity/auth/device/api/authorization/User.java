// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. It answers honestly: nobody is signed in.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public class User {
    private final String userName;

    public User(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /** Nobody is signed in, so there is no user to fetch. */
    public static void fetch(Context context, Listener<User, AuthError> listener) {
        listener.onError(new AuthError("No user is signed in with Amazon"));
    }
}
