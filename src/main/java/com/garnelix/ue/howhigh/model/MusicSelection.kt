/*
 * Holds an artist, album or song picked from a music library as six nullable name and key strings,
 * and passes it between Android components as a Parcelable. fromCursor builds it from the cursor's
 * current row and fills only the fields that the given library type reads. writeToParcel and
 * Creator then write and read the six strings in one fixed order.
 */
package com.garnelix.ue.howhigh.model

import android.database.Cursor
import android.os.Parcel
import android.os.Parcelable

class MusicSelection(
    var artistName: String? = null, var artistKey: String? = null,
    var albumName: String? = null, var albumKey: String? = null,
    var titleName: String? = null, var titleKey: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MusicSelection> = Creator()

        /**
         * Reads only the row the cursor is already positioned on and does not move it; each column
         * named for the given type must be among the cursor's columns, since getColumnIndex
         * returns -1 for a missing name.
         */
        fun fromCursor(type: MusicLibraryType, cursor: Cursor): MusicSelection {
            return when (type) {
                MusicLibraryType.ARTIST -> {
                    val artistKey = cursor.getString(cursor.getColumnIndex("artist_key"))
                    val artistName = cursor.getString(cursor.getColumnIndex("artist"))
                    // Artist rows carry no album or title, so those four fields stay null.
                    MusicSelection(artistName, artistKey, null, null, null, null)
                }
                MusicLibraryType.ALBUM -> {
                    val albumKey = cursor.getString(cursor.getColumnIndex("album_key"))
                    val albumName = cursor.getString(cursor.getColumnIndex("album"))
                    val artistName = cursor.getString(cursor.getColumnIndex("artist"))
                    // Album rows keep the artist name but leave the artist key null.
                    MusicSelection(artistName, null, albumName, albumKey, null, null)
                }
                MusicLibraryType.SONGS -> {
                    val albumKey = cursor.getString(cursor.getColumnIndex("album_key"))
                    val albumName = cursor.getString(cursor.getColumnIndex("album"))
                    val artistName = cursor.getString(cursor.getColumnIndex("artist"))
                    val artistKey = cursor.getString(cursor.getColumnIndex("artist_key"))
                    val titleName = cursor.getString(cursor.getColumnIndex("title"))
                    val titleKey = cursor.getString(cursor.getColumnIndex("title_key"))
                    MusicSelection(artistName, artistKey, albumName, albumKey, titleName, titleKey)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in Creator.createFromParcel, because parcel
     * strings carry no field names.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(artistName)
        out.writeString(artistKey)
        out.writeString(albumName)
        out.writeString(albumKey)
        out.writeString(titleName)
        out.writeString(titleKey)
    }

    class Creator: Parcelable.Creator<MusicSelection> {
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
}
