// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.network.connect.event;

public class DialogError extends Exception {
    private final int errorCode;

    public DialogError(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
