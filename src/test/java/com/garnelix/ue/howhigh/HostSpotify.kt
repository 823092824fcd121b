package com.garnelix.ue.howhigh

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import com.google.gson.JsonParser
import com.spotify.android.appremote.api.ConnectionParams
import com.spotify.android.appremote.api.Connector
import com.spotify.android.appremote.api.SpotifyAppRemote
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.UUID

/**
 * The phone's part for Spotify: the Spotify app installed as a user who has it would have it (its
 * package and launcher activity), the browser that shows Spotify's sign-in page and hands its
 * redirect back to the app, and the user in the Spotify app, who searches Spotify's catalogue and
 * plays what they found (the Spotify app's player is the stand-in in stubs/com/spotify/android/appremote).
 */
object HostSpotify {
    /**
     * The package that install registers and that playFound expects the app to have opened.
     */
    private const val PACKAGE = "com.spotify.music"

    fun install() {
        // Registers a package with an application info, plus a MAIN/LAUNCHER activity. A launcher
        // query for this package therefore resolves to its MainActivity, as on a real phone.
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.installPackage(PackageInfo().apply { packageName = PACKAGE; applicationInfo = ApplicationInfo().apply { packageName = PACKAGE } })
        val main = ComponentName(PACKAGE, "$PACKAGE.MainActivity")
        packages.addActivityIfNotPresent(main)
        packages.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
    }

    /**
     * The browser that [activity] opened on Spotify's authorization page: the user signs in and
     * allows the app, and the page redirects to the app's redirect URI with an authorization code.
     */
    fun signIn(activity: Activity) {
        // Drains the activities started for a result until one targets the accounts.spotify.com
        // host. Any others drained before it are consumed and lost. The sequence ends when the
        // next one is null, and then the error is raised.
        val page = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
            .firstOrNull { it.data?.host == "accounts.spotify.com" } ?: error("no sign-in page opened")
        // Reuses the redirect_uri the app put in its own authorization URL and appends a random
        // code. The code's value is never checked here.
        val redirect = Uri.parse(page.data!!.getQueryParameter("redirect_uri")).buildUpon()
            .appendQueryParameter("code", UUID.randomUUID().toString()).build()
        // Delivers RESULT_OK with the redirect intent to the activity's onActivityResult, as if
        // the page had come back.
        shadowOf(activity).receiveResult(page, Activity.RESULT_OK, Intent(Intent.ACTION_VIEW, redirect))
    }

    /**
     * The user in the Spotify app, which the app has just opened: searches the catalogue for
     * [query] and plays the first playlist found. Returns its URI.
     */
    fun playFound(query: String): String {
        val app = RuntimeEnvironment.getApplication()
        // nextStartedActivity consumes the most recent start, so this check must run before
        // anything else is started. Only a start whose component is in the Spotify package passes.
        check(shadowOf(app).nextStartedActivity?.component?.packageName == PACKAGE) { "the Spotify app was not opened" }
        return play(query)
    }

    /** The user in the Spotify app searches the catalogue for [query] and plays the first playlist found. Returns its URI. */
    fun play(query: String): String {
        val base = System.getProperty("web.service.url")
        val search = URL(base + "v1/search?type=playlist&q=" + URLEncoder.encode(query, "UTF-8")).openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + token(base)) }
        // Takes the first playlist in items; an empty result throws on the [0] lookup.
        val uri = JsonParser.parseString(search.getInputStream().reader().readText())
            .asJsonObject["playlists"].asJsonObject["items"].asJsonArray[0].asJsonObject["uri"].asString
        inSpotify { it.playerApi.play(uri) }
        return uri
    }

    /** The Spotify app's own access token, from the accounts service at [base] (client credentials). */
    private fun token(base: String): String = (URL(base + "api/token").openConnection() as HttpURLConnection).run {
        // Setting doOutput makes HttpURLConnection send the body as a POST.
        doOutput = true
        outputStream.use { it.write("grant_type=client_credentials".toByteArray()) }
        // The token is fetched again for every search; nothing is cached.
        JsonParser.parseString(inputStream.reader().readText()).asJsonObject["access_token"].asString
    }

    /** The user pauses the Spotify app's player. */
    fun pause() = inSpotify { it.playerApi.pause() }

    /** What the user does in the Spotify app, on its player (the App Remote stand-in's). */
    private fun inSpotify(action: (SpotifyAppRemote) -> Unit) =
        SpotifyAppRemote.CONNECTOR.connect(RuntimeEnvironment.getApplication(), ConnectionParams.Builder("spotify").build(), object : Connector.ConnectionListener {
            // Each action gets its own connection and is disconnected right after it runs, so no
            // connection is left between calls.
            override fun onConnected(spotifyAppRemote: SpotifyAppRemote) {
                action(spotifyAppRemote)
                SpotifyAppRemote.CONNECTOR.disconnect(spotifyAppRemote)
            }

            // A failed connection surfaces as the thrown error in the caller's test.
            override fun onFailure(error: Throwable) = throw error
        })
}
