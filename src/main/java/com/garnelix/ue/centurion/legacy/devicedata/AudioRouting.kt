/*
 * Maps the routing codes 0 to 2 to names, with Unknown for any other code.
 */
package com.garnelix.ue.centurion.legacy.devicedata

/**
 * Audio routing of a legacy speaker in a DoubleUp pair: both channels on each speaker, or this
 * (master) speaker playing the left or right channel.
 */
enum class AudioRouting(val code: Int) {
    Double(0),
    MasterLeft(1),
    MasterRight(2),
    Unknown(-1);

    companion object {
        /**
         * Linear search over the values; -1 itself also maps to Unknown.
         */
        fun getByCode(code: Int): AudioRouting = values().find { it.code == code } ?: Unknown
    }
}
