// Stand-in for the Spotify app on the phone (com.spotify.music), the far end of the App Remote SDK
// (com.spotify.android.appremote): its player, one per phone, plays a context (a playlist) looked up in Spotify's
// catalogue (the Web API, or the replacement the web.service.url setting names, with the app's own
// token from the accounts service's client credentials), pauses, resumes,
// skips and seeks, and tells every connected remote each change.
package com.spotify.android.appremote.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.spotify.protocol.types.Artist;
import com.spotify.protocol.types.PlayerContext;
import com.spotify.protocol.types.PlayerRestrictions;
import com.spotify.protocol.types.PlayerState;
import com.spotify.protocol.types.Track;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class SpotifyApp {
    private static SpotifyApp onPhone;

    private final Context phone;
    final Handler main = new Handler(Looper.getMainLooper());
    final List<PlayerApi> remotes = new CopyOnWriteArrayList<>();
    private PlayerContext context;
    private List<Track> tracks = new ArrayList<>();
    private int index;
    /**
     * Changes only on play, skip or seek; unlike the real app, time never moves it, and a track
     * never gives way to the next when it ends.
     */
    private long position;
    private boolean paused = true;

    private SpotifyApp(Context phone) {
        this.phone = phone;
    }

    /** The Spotify app of the phone that [context] runs on. */
    static SpotifyApp on(Context context) {
        if (onPhone == null || onPhone.phone != context.getApplicationContext()) {
            onPhone = new SpotifyApp(context.getApplicationContext());
        }
        return onPhone;
    }

    PlayerContext context() {
        return context;
    }

    PlayerState state() {
        return new PlayerState(tracks.isEmpty() ? null : tracks.get(index), paused, position,
                new PlayerRestrictions(index < tracks.size() - 1, index > 0));
    }

    /** Looks up a URI such as spotify:playlist:ID in the catalogue, off the main thread, and plays its first track. */
    void play(String uri) {
        String[] parts = uri.split(":");
        String base = System.getProperty("web.service.url");
        String endpoint = (base != null ? base + "v1" : "https://api.spotify.com/v1") + "/" + parts[parts.length - 2] + "s/" + parts[parts.length - 1];
        new Thread(() -> {
            JsonObject found;
            try {
                URLConnection get = new URL(endpoint).openConnection();
                get.setRequestProperty("Authorization", "Bearer " + token(base != null ? base : "https://accounts.spotify.com/"));
                try (InputStreamReader in = new InputStreamReader(get.getInputStream())) {
                    found = JsonParser.parseReader(in).getAsJsonObject();
                }
            } catch (Exception e) {
                return;
            }
            List<Track> list = new ArrayList<>();
            for (JsonElement item : found.getAsJsonObject("tracks").getAsJsonArray("items")) {
                JsonObject t = item.getAsJsonObject().getAsJsonObject("track");
                list.add(new Track(new Artist(t.getAsJsonArray("artists").get(0).getAsJsonObject().get("name").getAsString(), null),
                        t.get("duration_ms").getAsLong(), t.get("name").getAsString(), t.get("uri").getAsString()));
            }
            main.post(() -> {
                context = new PlayerContext(uri, found.get("name").getAsString(),
                        found.getAsJsonObject("owner").get("display_name").getAsString(), parts[parts.length - 2]);
                tracks = list;
                index = 0;
                position = 0;
                paused = false;
                changed();
            });
        }).start();
    }

    /** The Spotify app's own access token, from the accounts service at [accounts]. */
    private static String token(String accounts) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(accounts + "api/token").openConnection();
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write("grant_type=client_credentials".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(post.getInputStream())) {
            return JsonParser.parseReader(in).getAsJsonObject().get("access_token").getAsString();
        }
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        changed();
    }

    void skip(int by) {
        index = Math.max(0, Math.min(tracks.size() - 1, index + by));
        position = 0;
        changed();
    }

    void seekTo(long position) {
        this.position = position;
        changed();
    }

    private void changed() {
        for (PlayerApi remote : remotes) remote.changed();
    }
}
