// Stand-in for the Deezer Android SDK (com.deezer.sdk), a jar no registry serves; a music service
// with its own sign-in that this project does not rebuild. Only the members the app calls.
package com.deezer.sdk.network.request;

/**
 * Builds each request by joining a fixed API path with the given id, such as "playlist/42/tracks"
 * from requestPlaylistTracks(42); the factory only creates DeezerRequest objects and sends nothing
 * itself.
 */
public final class DeezerRequestFactory {
    private DeezerRequestFactory() {
    }

    public static DeezerRequest requestPlaylist(long id) {
        return new DeezerRequest("playlist/" + id);
    }

    public static DeezerRequest requestPlaylistTracks(long id) {
        return new DeezerRequest("playlist/" + id + "/tracks");
    }

    public static DeezerRequest requestAlbum(long id) {
        return new DeezerRequest("album/" + id);
    }

    public static DeezerRequest requestAlbumTracks(long id) {
        return new DeezerRequest("album/" + id + "/tracks");
    }

    public static DeezerRequest requestArtist(long id) {
        return new DeezerRequest("artist/" + id);
    }

    public static DeezerRequest requestRadio(long id) {
        return new DeezerRequest("radio/" + id);
    }

    public static DeezerRequest requestEditorialReleases(long id) {
        return new DeezerRequest("editorial/" + id + "/releases");
    }

    public static DeezerRequest requestChartPlaylists() {
        return new DeezerRequest("chart/0/playlists");
    }

    public static DeezerRequest requestCurrentUserPlaylists() {
        return new DeezerRequest("user/me/playlists");
    }

    public static DeezerRequest requestCurrentUserAlbums() {
        return new DeezerRequest("user/me/albums");
    }

    public static DeezerRequest requestCurrentUserArtists() {
        return new DeezerRequest("user/me/artists");
    }

    public static DeezerRequest requestCurrentUserRadios() {
        return new DeezerRequest("user/me/radios");
    }

    public static DeezerRequest requestCurrentUserPodcasts() {
        return new DeezerRequest("user/me/podcasts");
    }

    public static DeezerRequest requestCurrentUserFlow() {
        return new DeezerRequest("user/me/flow");
    }

    public static DeezerRequest requestCurrentUserRecommendedPlaylists() {
        return new DeezerRequest("user/me/recommendations/playlists");
    }

    public static DeezerRequest requestCurrentUserRecommendedRadios() {
        return new DeezerRequest("user/me/recommendations/radios");
    }
}
