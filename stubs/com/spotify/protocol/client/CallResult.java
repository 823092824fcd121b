// Stand-in for the Spotify App Remote SDK (com.spotify.android.appremote / com.spotify.protocol), an
// aar no registry serves; it talks to the Spotify app on the phone. Only the members the
// app calls.
// The result of one call to the Spotify app; without a connection, the call fails.
package com.spotify.protocol.client;

public class CallResult<T> {
    public interface ResultCallback<T> {
        void onResult(T data);
    }

    private final Throwable error;

    public CallResult(Throwable error) {
        this.error = error;
    }

    public CallResult<T> setResultCallback(ResultCallback<T> callback) {
        // Never calls back here; the SDK hands the callback the result.
        return this;
    }

    public CallResult<T> setErrorCallback(ErrorCallback callback) {
        if (error != null) {
            callback.onError(error);
        }
        return this;
    }
}
