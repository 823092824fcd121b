// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. A user of the phone's Amazon account who authorizes
// is signed in (a token kept on the phone) until signing out.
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

    /** The signed-in user; an error when nobody is signed in. */
    public static void fetch(Context context, Listener<User, AuthError> listener) {
        // Reads the name stored at sign-in; the library instead asks Amazon's servers for the
        // profile.
        User user = AuthorizationManager.result(context).getUser();
        if (user != null) {
            listener.onSuccess(user);
        } else {
            listener.onError(new AuthError("No user is signed in with Amazon"));
        }
    }
}
