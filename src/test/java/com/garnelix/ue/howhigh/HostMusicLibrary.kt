/*
 * Serves a small in-memory SQLite music library as the media store's content provider. onCreate
 * fills a media table from tracks and defines artists and albums views grouped from it; query
 * reads the table or view named by the URI's last path segment, so the audio media, artists and
 * albums URIs each reach their own source. Writes and type lookups do nothing.
 */
package com.garnelix.ue.howhigh

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.Robolectric

/**
 * The phone's music library, which Robolectric's media store lacks: the media provider's audio
 * table holding a few [tracks], with the artists and albums the system derives from them, answered
 * for the media store's audio URIs (`.../audio/media`, `artists`, `albums`) as the system does.
 */
class HostMusicLibrary : ContentProvider() {
    /**
     * A null path makes the database in memory, so it lives only as long as this provider.
     */
    private val db = SQLiteDatabase.create(null)

    override fun onCreate(): Boolean {
        // Key columns hold lower-cased copies so the views group names regardless of case.
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, title_key TEXT, artist TEXT, artist_key TEXT, album TEXT, album_key TEXT, _data TEXT, duration INTEGER, is_music INTEGER)")
        tracks.forEach { (title, artist, album) ->
            db.insert("media", null, ContentValues().apply {
                put("title", title); put("title_key", title.lowercase())
                put("artist", artist); put("artist_key", artist.lowercase())
                put("album", album); put("album_key", album.lowercase())
                // Every track gets the same duration and is_music 1, so both views count all of
                // them.
                put("_data", "/storage/emulated/0/Music/$title.mp3"); put("duration", 180_000); put("is_music", 1)
            })
        }
        // For the tracks below this gives two artists: one with a single album of two tracks and
        // one with a single album of one track; min(_id) gives each row an id taken from one of
        // its tracks.
        db.execSQL("CREATE VIEW artists AS SELECT min(_id) AS _id, artist, artist_key, count(DISTINCT album_key) AS number_of_albums, count(*) AS number_of_tracks FROM media WHERE is_music != 0 GROUP BY artist_key")
        // Gives the two-song album and the one-song album, each with the artist of a track in that
        // group.
        db.execSQL("CREATE VIEW albums AS SELECT min(_id) AS _id, album, album_key, artist, count(*) AS numsongs FROM media WHERE is_music != 0 GROUP BY album_key")
        return true
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor =
        db.query(uri.lastPathSegment, projection, selection, selectionArgs, null, null, sortOrder)

    /**
     * Type lookups and writes are not served: no type, no inserted row, nothing deleted or
     * updated.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        /** Title, artist and album of each track on the phone. */
        val tracks = listOf(
            Triple("Morning Light", "The Early Birds", "Sunrise"),
            Triple("Wake Up Call", "The Early Birds", "Sunrise"),
            Triple("Kettle Song", "Steam", "Brew")
        )

        /** The system's media provider, installed as a phone has it before the app starts. */
        fun install() = Robolectric.setupContentProvider(HostMusicLibrary::class.java, MediaStore.AUTHORITY)
    }
}
