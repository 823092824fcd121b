/*
 * Queries the device's shared audio store through the content resolver. It either collects file
 * paths for a playback queue or returns sorted cursors of artists, albums or songs for browsing.
 * The path-list method builds its filter as one SQL string and closes its own cursor. The three
 * cursor methods return an open cursor, which the caller must close. The music-only filter
 * (is_music != 0) applies to the path list and the song cursor, but not to artists or albums.
 */
package com.garnelix.ue.howhigh.manager

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore

import com.garnelix.ue.howhigh.logging.AppLog
import com.garnelix.ue.howhigh.model.MusicSelection

import java.util.ArrayDeque

object MusicLibraryProvider {
    fun getFileListBySelection(context: Context, musicSelection: MusicSelection): ArrayDeque<String> {
        AppLog.d(this, "Generate audio queue by MusicSelection")
        val arrayDeque = ArrayDeque<String>()

        // For each of artist, album and title, the key field wins over the name field. When a key
        // is set, let returns Unit, so the elvis branch is skipped. Single quotes are doubled
        // because values are pasted into the SQL text rather than bound. Example: artistKey null,
        // artistName O'Brien and albumKey k1 give is_music != 0 AND artist= 'O''Brien' AND
        // album_key= 'k1'.
        var selection = "is_music != 0"
        musicSelection.artistKey?.let {
            selection += " AND artist_key= '${it.replace("'", "''")}'"
        } ?: musicSelection.artistName?.let {
            selection += " AND artist= '${it.replace("'", "''")}'"
        }
        musicSelection.albumKey?.let {
            selection += " AND album_key= '${it.replace("'", "''")}'"
        } ?: musicSelection.albumName?.let {
            selection += " AND album= '${it.replace("'", "''")}'"
        }
        musicSelection.titleKey?.let {
            selection += " AND title_key= '${it.replace("'", "''")}'"
        } ?: musicSelection.titleName?.let {
            selection += " AND title= '${it.replace("'", "''")}'"
        }

        val projection = arrayOf(MediaStore.Audio.Media.DATA)
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            null,
            null)
        // A null cursor yields an empty deque. Column 0 is DATA, the only projected column, so
        // each row adds one file path in query order.
        cursor?.let {
            while (it.moveToNext()) {
                arrayDeque.add(it.getString(0))
            }
            it.close()
        }

        return arrayDeque
    }

    /**
     * Returns null when the context has no content resolver. Otherwise it returns the open cursor,
     * sorted by artist name, and the caller must close it.
     */
    fun getArtistCursor(context: Context): Cursor? {
        val projection = arrayOf(
            MediaStore.Audio.Artists.ARTIST_KEY,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
            MediaStore.Audio.Artists._ID)

        val contentResolver = context.contentResolver ?: return null
        val sortOrder = "${MediaStore.Audio.Artists.ARTIST} ASC"
        return contentResolver.query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)
    }

    fun getAlbumsCursor(context: Context, artistName: String? = null): Cursor? {
        // With no artist name the query is unfiltered. Otherwise the name is bound through a ?
        // argument, so it needs no quote escaping.
        val selection = artistName?.let {
            "${MediaStore.Audio.Albums.ARTIST}=?"
        }

        val selectionArgs = artistName?.let {
            arrayOf(it)
        }
        val projection = arrayOf(
            MediaStore.Audio.Albums.ALBUM_KEY,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums._ID)

        val sortOrder = "${MediaStore.Audio.Albums.ALBUM} ASC"
        return context.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, sortOrder)
    }

    /**
     * Either filter may be given alone, or both together, to narrow music rows by artist and
     * album. Values are quoted inline as in the path list, and rows come sorted by title.
     */
    fun getSongsCursor(context: Context, albumKey: String? = null, artistKey: String? = null): Cursor? {
        var selection = "is_music != 0"
        artistKey?.let{
            selection += " AND artist_key= '${artistKey.replace("'", "''")}'"
        }
        albumKey?.let{
            selection += " AND album_key='${it.replace("'", "''")}'"
        }

        val projection = arrayOf(
            MediaStore.Audio.Media.TITLE_KEY,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_KEY,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_KEY,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media._ID)
        val sortOrder = "${MediaStore.Audio.Media.TITLE} ASC"
        return context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, sortOrder)
    }
}
