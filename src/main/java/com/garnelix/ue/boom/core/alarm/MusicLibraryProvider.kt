/*
 * Queries the MediaStore audio tables to browse artists, albums and songs, and to turn a
 * MusicSelection into a queue of file paths. The cursor methods return open cursors that the
 * caller must close, while getFileListBySelection reads and closes its own cursor. Most filters
 * are built as SQL text with single quotes doubled, but the album filter by artist uses a bound
 * selection argument.
 */
package com.garnelix.ue.boom.core.alarm

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import java.util.ArrayDeque
import timber.log.Timber

public class MusicLibraryProvider(public val context: Context) {

    /**
     * Returns an open cursor over all artists sorted by name, or null when the query yields none;
     * the caller must close it.
     */
    public fun getArtistCursor(): Cursor? {
        val cols = arrayOf(
            MediaStore.Audio.Artists.ARTIST_KEY, // 0
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, // 2
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS, // 3
            MediaStore.Audio.Artists._ID
        )

        // The safe call returns null instead of throwing when the resolver is null.
        return context.contentResolver?.query(
            MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
            cols, null, null,
            MediaStore.Audio.Artists.ARTIST + " ASC"
        )
    }

    /**
     * Builds one WHERE clause from the selection: at the artist, album and title levels a key wins
     * over a name, the levels are joined with AND, and quotes are doubled so each value stays a
     * single SQL string literal.
     */
    public fun getFileListBySelection(musicSelection: MusicSelection): ArrayDeque<String> {
        Timber.d("Generate audio queue by MusicSelection")
        val fileList = ArrayDeque<String>()

        // With artistKey null, artistName O'Neil and the other fields null, the clause is is_music
        // != 0 AND artist= 'O''Neil'.
        var strSelect = if (musicSelection.artistKey != null)
            MediaStore.Audio.Media.IS_MUSIC + " != 0" + " AND " +
                    MediaStore.Audio.Media.ARTIST_KEY + "= '" + musicSelection.artistKey!!.replace(
                "'",
                "''"
            ) + "'"
        else if (musicSelection.artistName != null)
            MediaStore.Audio.Media.IS_MUSIC + " != 0" + " AND " +
                    MediaStore.Audio.Media.ARTIST + "= '" + musicSelection.artistName!!.replace(
                "'",
                "''"
            ) + "'"
        else
            MediaStore.Audio.Media.IS_MUSIC + " != 0"

        strSelect = if (musicSelection.albumKey != null)
            strSelect + " AND " + MediaStore.Audio.Media.ALBUM_KEY + "= '" + musicSelection.albumKey!!.replace(
                "'",
                "''"
            ) + "'"
        else if (musicSelection.albumName != null) {
            strSelect + " AND " + MediaStore.Audio.Media.ALBUM + "= '" + musicSelection.albumName!!.replace(
                "'",
                "''"
            ) + "'"
        } else {
            strSelect
        }

        strSelect = if (musicSelection.titleKey != null)
            strSelect + " AND " + MediaStore.Audio.Media.TITLE_KEY + "= '" + musicSelection.titleKey!!.replace(
                "'",
                "''"
            ) + "'"
        else if (musicSelection.titleName != null)
            strSelect + " AND " + MediaStore.Audio.Media.TITLE + "= '" + musicSelection.titleName!!.replace(
                "'",
                "''"
            ) + "'"
        else
            strSelect

        val columnToFilter = arrayOf(MediaStore.Audio.Media.DATA)

        // Only the file path column is read, rows come in the provider's default order, and use
        // closes the cursor. A null cursor or no matching rows leaves the deque empty.
        context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            columnToFilter, strSelect, null, null
        )?.use {
            while (it.moveToNext()) {
                fileList.add(it.getString(0))
            }
        }

        return fileList
    }

    /**
     * Without an artist name, all albums are returned; with one, the name is bound as a selection
     * argument and must match exactly. Results are sorted by album name.
     */
    public fun getAlbumsCursor(artistName: String? = null): Cursor? {
        var strSelection: String? = null
        var selectionArgs: Array<String>? = null

        if (artistName != null) {
            strSelection = MediaStore.Audio.Albums.ARTIST + "=?"
            selectionArgs = arrayOf(artistName)
        }

        val cols = arrayOf(
            MediaStore.Audio.Media.ALBUM_KEY,  // 0
            MediaStore.Audio.Albums.ALBUM,  // 1
            MediaStore.Audio.Albums.ARTIST,  // 2
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,  // 3
            MediaStore.Audio.Media._ID  // 4

        )

        return context.contentResolver.query(
            MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
            cols, strSelection, selectionArgs,
            MediaStore.Audio.Albums.ALBUM + " ASC"
        )
    }

    /**
     * Keeps only rows flagged as music, optionally narrowed by artist key and then album key, and
     * sorts them by title; the caller must close the returned cursor.
     */
    public fun getSongsCursor(albumKey: String? = null, artistKey: String? = null): Cursor? {
        var strSelect = if (artistKey != null)
            MediaStore.Audio.Media.IS_MUSIC + " != 0" + " AND " +
                    MediaStore.Audio.Media.ARTIST_KEY + "= '" + artistKey.replace("'", "''") + "'"
        else
            MediaStore.Audio.Media.IS_MUSIC + " != 0"
        strSelect = if (albumKey != null)
            strSelect + " AND " + MediaStore.Audio.Media.ALBUM_KEY + "='" + albumKey.replace(
                "'",
                "''"
            ) + "'"
        else strSelect
        // Callers read these columns by position, as the index comments show.
        val cols = arrayOf(
            MediaStore.Audio.Media.TITLE_KEY,
            MediaStore.Audio.Media.TITLE,  // 1
            MediaStore.Audio.Media.DATA,  // 2
            MediaStore.Audio.Media.ALBUM,  // 3
            MediaStore.Audio.Media.ALBUM_KEY,  // 4
            MediaStore.Audio.Media.ARTIST,  // 5
            MediaStore.Audio.Media.ARTIST_KEY,  // 6
            MediaStore.Audio.Media.DURATION,  // 7
            MediaStore.Audio.Media._ID  // 8
        )

        return context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            cols, strSelect, null,
            MediaStore.Audio.Media.TITLE + " ASC"
        )
    }
}
