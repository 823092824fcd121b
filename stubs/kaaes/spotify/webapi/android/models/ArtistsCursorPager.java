// Stand-in for kaaes spotify-web-api-android (not served). Only the members the app calls: it asks
// the Spotify Web API over OkHttp with the access token it was given and reads the answers with Gson.
package kaaes.spotify.webapi.android.models;

public class ArtistsCursorPager {
    public CursorPager<Artist> artists;
}
