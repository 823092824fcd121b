// Stand-in for kaaes spotify-web-api-android (not served). Only the members the app calls: it asks
// the Spotify Web API over OkHttp with the access token it was given and reads the answers with Gson.
package kaaes.spotify.webapi.android;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

import kaaes.spotify.webapi.android.models.Albums;
import kaaes.spotify.webapi.android.models.Artist;
import kaaes.spotify.webapi.android.models.ArtistsCursorPager;
import kaaes.spotify.webapi.android.models.CategoriesPager;
import kaaes.spotify.webapi.android.models.FeaturedPlaylists;
import kaaes.spotify.webapi.android.models.NewReleases;
import kaaes.spotify.webapi.android.models.Pager;
import kaaes.spotify.webapi.android.models.PlaylistSimple;
import kaaes.spotify.webapi.android.models.PlaylistsPager;
import kaaes.spotify.webapi.android.models.SavedAlbum;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Blocking calls to the Web API; each throws SpotifyError when the answer is not a success. */
public class SpotifyService {
    private final SpotifyApi api;
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    SpotifyService(SpotifyApi api) {
        this.api = api;
    }

    private <T> T get(String path, Map<String, Object> options, Type type) {
        // Spotify's servers, or the replacement that the app's web.service.url setting names
        String base = System.getProperty("web.service.url");
        // The web.service.url value is joined directly to "v1", so it must end in a slash. The
        // library reads no such property and always calls SPOTIFY_WEB_API_ENDPOINT.
        HttpUrl.Builder url = HttpUrl.get((base != null ? base + "v1" : SpotifyApi.SPOTIFY_WEB_API_ENDPOINT) + path).newBuilder();
        for (Map.Entry<String, Object> option : options.entrySet()) {
            url.addQueryParameter(option.getKey(), String.valueOf(option.getValue()));
        }
        Request request = new Request.Builder()
                .url(url.build())
                .header("Authorization", "Bearer " + api.getAccessToken())
                .build();
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body != null ? body.string() : "";
            if (!response.isSuccessful()) {
                throw new SpotifyError(response.code(), text);
            }
            return gson.fromJson(text, type);
        } catch (IOException e) {
            throw new SpotifyError(-1, e.toString());
        }
    }

    private <T> T get(String path, Type type) {
        return get(path, Collections.emptyMap(), type);
    }

    public FeaturedPlaylists getFeaturedPlaylists() {
        return get("/browse/featured-playlists", FeaturedPlaylists.class);
    }

    public CategoriesPager getCategories(Map<String, Object> options) {
        return get("/browse/categories", options, CategoriesPager.class);
    }

    public PlaylistsPager getPlaylistsForCategory(String categoryId, Map<String, Object> options) {
        return get("/browse/categories/" + categoryId + "/playlists", options, PlaylistsPager.class);
    }

    public Pager<PlaylistSimple> getMyPlaylists() {
        return get("/me/playlists", new TypeToken<Pager<PlaylistSimple>>() {}.getType());
    }

    public ArtistsCursorPager getFollowedArtists() {
        return get("/me/following", Collections.<String, Object>singletonMap("type", "artist"), ArtistsCursorPager.class);
    }

    public Pager<Artist> getTopArtists() {
        return get("/me/top/artists", new TypeToken<Pager<Artist>>() {}.getType());
    }

    public NewReleases getNewReleases() {
        return get("/browse/new-releases", NewReleases.class);
    }

    public Albums getAlbums(String albumIds) {
        return get("/albums", Collections.<String, Object>singletonMap("ids", albumIds), Albums.class);
    }

    public Pager<SavedAlbum> getMySavedAlbums() {
        return get("/me/albums", new TypeToken<Pager<SavedAlbum>>() {}.getType());
    }
}
