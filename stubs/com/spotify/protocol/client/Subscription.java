// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
// A stream of events from the Spotify app; without a connection, it ends with its error.
package com.spotify.protocol.client;

public class Subscription<T> {
    public interface EventCallback<T> {
        void onEvent(T data);
    }

    private final Throwable error;
    private EventCallback<T> callback;
    private boolean canceled = false;

    public Subscription(Throwable error) {
        this.error = error;
    }

    public Subscription<T> setEventCallback(EventCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public Subscription<T> setErrorCallback(ErrorCallback callback) {
        if (error != null && !canceled) {
            callback.onError(error);
        }
        return this;
    }

    /** An event from the Spotify app, for the callback unless cancelled. */
    public void deliver(T data) {
        if (callback != null && !canceled) {
            callback.onEvent(data);
        }
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
