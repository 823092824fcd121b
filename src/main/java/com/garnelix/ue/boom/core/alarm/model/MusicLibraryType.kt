package com.garnelix.ue.boom.core.alarm.model

/**
 * The type of music presentation. Determines how albums content is presented: by artist, by album or by songs only.
 * In greater detail: if the type is ARTIST, the first forwarding leads to the list of artist albums, second one - to the content of a chosen album.
 * If the type is ALBUM, the first forwarding nested album for the given artist and second one leads to the content of a chosen album.
 * If the type is SONGS, there is one forwarding to the list of chosen albums.
 */
enum class MusicLibraryType {

    ARTIST,
    ALBUM,
    SONGS;

    companion object {
        /**
         * Returns the music library type of the provided index. In case if index is out of range, then MusicLibraryType.ARTIST will be returned.
         */
        fun byIndex(index: Int): MusicLibraryType {
            // Out-of-range indexes, including negatives, give ARTIST instead of throwing.
            if (index in 0 until values().size) {
                return values()[index]
            }
            return ARTIST
        }

        /**
         * Inverse of byIndex. The index is the ordinal, so reordering ARTIST, ALBUM and SONGS
         * changes the meaning of stored indexes.
         */
        fun indexOfValue(value: MusicLibraryType): Int {
            return value.ordinal
        }
    }
}
