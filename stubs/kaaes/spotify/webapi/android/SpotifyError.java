// Stand-in for kaaes spotify-web-api-android (not served). Only the members the app calls: it asks
// the Spotify Web API over OkHttp with the access token it was given and reads the answers with Gson.
package kaaes.spotify.webapi.android;

/** A failed Web API call, with its HTTP status. */
public class SpotifyError extends RuntimeException {
    private final int status;

    public SpotifyError(int status, String message) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
