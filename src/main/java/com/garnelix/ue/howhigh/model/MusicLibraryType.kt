/*
 * The three music library tabs, each with its title string. byIndex and indexOfValue convert
 * between tab position and constant by ordinal.
 */
package com.garnelix.ue.howhigh.model

import androidx.annotation.StringRes
import com.garnelix.ue.howhigh.R

enum class MusicLibraryType(@StringRes val title : Int) {
    ARTIST(R.string.speaker_settings_alarm_alarm_music_tab_artist),
    ALBUM(R.string.speaker_settings_alarm_alarm_music_tab_album),
    SONGS(R.string.speaker_settings_alarm_alarm_music_tab_songs);

    companion object {
        /**
         * Out-of-range input falls back to ARTIST, for example byIndex(3).
         */
        fun byIndex(index: Int): MusicLibraryType =
                if (index in 0..values().lastIndex) values()[index] else ARTIST

        fun indexOfValue(value: MusicLibraryType): Int = value.ordinal
    }
}
