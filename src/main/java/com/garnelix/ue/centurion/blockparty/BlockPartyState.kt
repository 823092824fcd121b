/*
 * Decodes the one-byte block party state; ENTERING is 0x01 and ON is 0x02, which is not
 * declaration order.
 */
package com.garnelix.ue.centurion.blockparty

/**
 * The block party state a speaker reports, one byte on the wire. UNKNOWN (-1) stands for a code
 * no state uses.
 */
enum class BlockPartyState(val code: Int) {
    OFF(0x00),
    ON(0x02),
    ENTERING(0x01),
    EXITING(0x03),
    UNKNOWN(-1);

    companion object {
        /**
         * Any other code, for example 0x04, maps to UNKNOWN.
         */
        fun getByCode(code: Int): BlockPartyState = values().find { it.code == code } ?: UNKNOWN
    }
}
