package com.garnelix.ue.boom.core.alarm

import android.database.MatrixCursor
import android.provider.MediaStore
import com.garnelix.ue.boom.core.alarm.model.MusicLibraryType
import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MusicSelectionTest {

    @Test
    fun `each library level fills only its own part`() {
        val albums = MatrixCursor(arrayOf(MediaStore.Audio.Albums.ALBUM_KEY, MediaStore.Audio.Albums.ALBUM))
        albums.addRow(arrayOf("album-key", "Album"))
        albums.moveToFirst()

        val album = MusicSelection.fromCursor(MusicLibraryType.ALBUM, albums)

        assertEquals("album-key", album.albumKey)
        assertEquals("Album", album.albumName)
        assertNull(album.artistKey)
        assertNull(album.titleKey)

        val songs = MatrixCursor(arrayOf(
            MediaStore.Audio.AudioColumns.ALBUM_KEY, MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ARTIST_KEY,
            MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.TITLE_KEY
        ))
        songs.addRow(arrayOf("album-key", "Album", "Artist", "artist-key", "Song", "song-key"))
        songs.moveToFirst()

        val song = MusicSelection.fromCursor(MusicLibraryType.SONGS, songs)

        assertEquals("artist-key", song.artistKey)
        assertEquals("Artist", song.artistName)
        assertEquals("song-key", song.titleKey)
        assertEquals("Song", song.titleName)
    }
}
