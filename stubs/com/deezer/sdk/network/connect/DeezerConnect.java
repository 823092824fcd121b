// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
// Nobody can sign in here, so there is never a session: requests for the user fail.
package com.deezer.sdk.network.connect;

import android.app.Activity;
import android.content.Context;

import com.deezer.sdk.model.User;
import com.deezer.sdk.network.connect.event.DialogError;
import com.deezer.sdk.network.connect.event.DialogListener;
import com.deezer.sdk.network.request.DeezerRequest;

public class DeezerConnect {
    private final Context context;
    private final String appId;
    private String accessToken;
    private User currentUser;

    public DeezerConnect(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public boolean isSessionValid() {
        return accessToken != null && currentUser != null;
    }

    /** Null while no one is signed in. */
    public User getCurrentUser() {
        return currentUser;
    }


    public void authorize(Activity activity, String[] permissions, DialogListener listener) {
        listener.onException(new DialogError("Deezer sign-in is not available", -1));
    }

    public void logout(Context context) {
        accessToken = null;
        currentUser = null;
    }

    public String requestSync(DeezerRequest request) throws Exception {
        throw new IllegalStateException("No Deezer session for " + request.getPath());
    }
}
