package com.garnelix.ue.boom.core.alarm.model

/**
 * Indicating the music type playing as alarm sound
 * NO_MUSIC     - there is no music, just beeping
 * LAST_PLAY    - last playing music (no specified by the user)
 * SINGLE_SOUND - playing the track/radio specified by the user
 * MULTI_SOUND  - playing grouped tracks specified by the user
 */
enum class AlarmMusicType {

    NO_MUSIC,
    LAST_PLAY,
    SINGLE_SOUND,
    MULTI_SOUND;

    companion object {
        /**
         * The code is the ordinal, so reordering or inserting constants changes stored codes.
         */
        fun getCode(musicType: AlarmMusicType): Int {
            return musicType.ordinal
        }

        /**
         * Inverse of getCode. An out-of-range index such as -1 or 4 falls back to NO_MUSIC instead
         * of throwing.
         */
        fun byIndex(index: Int): AlarmMusicType {
            if (index in 0 until values().size) {
                return values()[index]
            }
            return NO_MUSIC
        }
    }
}
