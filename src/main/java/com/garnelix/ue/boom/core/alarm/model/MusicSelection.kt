/*
 * Carries a music choice (artist, album or song) as optional name/key pairs and passes it between
 * Android components as a Parcelable. fromCursor fills only the pairs that the library type
 * provides and leaves the rest null, while writeToParcel and CREATOR rely on the same six-string
 * order.
 */
package com.garnelix.ue.boom.core.alarm.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore

class MusicSelection(
    var artistName: String? = null,
    var artistKey: String? = null,
    var albumName: String? = null,
    var albumKey: String? = null,
    var titleName: String? = null,
    var titleKey: String? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * Writes the six strings in a fixed order that createFromParcel reads back by position, so
     * adding or reordering a field means changing both places together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(artistName)
        out.writeString(artistKey)
        out.writeString(albumName)
        out.writeString(albumKey)
        out.writeString(titleName)
        out.writeString(titleKey)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicSelection> = object : Parcelable.Creator<MusicSelection> {
            override fun createFromParcel(parcel: Parcel): MusicSelection {
                return MusicSelection(
                    parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<MusicSelection?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Reads only the cursor's current row, so the cursor must already sit on a row and its
         * projection must include the columns named for the given type.
         */
        fun fromCursor(type: MusicLibraryType, cursor: Cursor): MusicSelection {
            return when (type) {
                MusicLibraryType.ARTIST -> {
                    val key = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST_KEY))
                    val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Artists.ARTIST))
                    // ARTIST fills only the artist pair and leaves the album and title fields
                    // null.
                    MusicSelection(name, key)
                }

                MusicLibraryType.ALBUM -> {
                    val key = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY))
                    val name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Albums.ALBUM))
                    // The leading nulls are positional, so name and key land in the album slots.
                    MusicSelection(null, null, name, key)
                }

                MusicLibraryType.SONGS -> {
                    val albumKey = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_KEY))
                    val albumName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM))
                    val artistName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST))
                    val artistKey = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_KEY))
                    val titleName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE))
                    val titleKey = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE_KEY))

                    // SONGS is the only branch that fills all six fields.
                    MusicSelection(artistName, artistKey, albumName, albumKey, titleName, titleKey)
                }
            }
        }
    }
}
