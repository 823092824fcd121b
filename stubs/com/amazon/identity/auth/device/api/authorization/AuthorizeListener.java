// Stand-in for Login with Amazon (com.amazon.identity.auth.device), a sign-in service no registry
// here serves and this project does not rebuild. A user of the phone's Amazon account who authorizes
// is signed in (a token kept on the phone) until signing out.
package com.amazon.identity.auth.device.api.authorization;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public abstract class AuthorizeListener implements Listener<AuthorizeResult, AuthError> {
    public abstract void onSuccess(AuthorizeResult result);

    public abstract void onError(AuthError error);

    public abstract void onCancel(AuthCancellation cancellation);
}
