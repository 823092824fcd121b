// Stand-in for kaaes spotify-web-api-android (not served). Only the members the app calls: it asks
// the Spotify Web API over OkHttp with the access token it was given and reads the answers with Gson.
package kaaes.spotify.webapi.android;

public class SpotifyApi {
    public static final String SPOTIFY_WEB_API_ENDPOINT = "https://api.spotify.com/v1";

    private String accessToken = "";
    private final SpotifyService service = new SpotifyService(this);

    public SpotifyApi setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    String getAccessToken() {
        return accessToken;
    }

    public SpotifyService getService() {
        return service;
    }
}
