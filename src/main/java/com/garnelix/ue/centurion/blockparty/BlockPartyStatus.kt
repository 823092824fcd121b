/*
 * Lists the party statuses shown to callers and converts device-side BlockPartyState values into
 * them.
 */
package com.garnelix.ue.centurion.blockparty

enum class BlockPartyStatus {
    ON,
    OFF,
    ENTERING,
    EXITING,
    UNSUPPORTED,
    NEED_UPDATE,
    UNKNOWN;

    /**
     * This is true only for ON and ENTERING.
     */
    fun isOnOrEntering() = this == ON || this == ENTERING

    companion object {
        /**
         * Each of the five BlockPartyState values maps to the status of the same name, so
         * UNSUPPORTED and NEED_UPDATE never come from this conversion.
         */
        fun BlockPartyState.toStatus(): BlockPartyStatus {
            return when(this) {
                BlockPartyState.ON -> ON
                BlockPartyState.ENTERING -> ENTERING
                BlockPartyState.OFF -> OFF
                BlockPartyState.EXITING -> EXITING
                BlockPartyState.UNKNOWN -> UNKNOWN
            }
        }
    }
}
