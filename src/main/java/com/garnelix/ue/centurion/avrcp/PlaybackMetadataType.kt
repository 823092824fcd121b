/*
 * Maps numeric metadata codes to enum types, with UNKNOWN as the fallback.
 */
package com.garnelix.ue.centurion.avrcp

enum class PlaybackMetadataType(val code: Int) {
    ERROR(0),
    TITLE(1),
    ARTIST(2),
    ALBUM(3),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): PlaybackMetadataType {
            // For example, 2 gives ARTIST, while 7 matches nothing and yields UNKNOWN.
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
