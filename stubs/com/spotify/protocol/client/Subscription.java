// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app, which is not here. Only the members the
// app calls.
// A stream of events from the Spotify app; with no app to answer, it ends with its error.
package com.spotify.protocol.client;

public class Subscription<T> {
    public interface EventCallback<T> {
        void onEvent(T data);
    }

    private final Throwable error;
    private boolean canceled = false;

    public Subscription(Throwable error) {
        this.error = error;
    }

    public Subscription<T> setEventCallback(EventCallback<T> callback) {
        return this;
    }

    public Subscription<T> setErrorCallback(ErrorCallback callback) {
        if (error != null && !canceled) {
            callback.onError(error);
        }
        return this;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
