// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
// No session is ever made, so there is never one to save or restore.
package com.deezer.sdk.network.connect;

import android.content.Context;

public class SessionStore {
    public boolean save(DeezerConnect connect, Context context) {
        return connect.isSessionValid();
    }

    public boolean restore(DeezerConnect connect, Context context) {
        return false;
    }

    public void clear(Context context) {
    }
}
