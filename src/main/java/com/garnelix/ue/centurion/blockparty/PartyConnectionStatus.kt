/*
 * Connection states with integer codes; getPartyConnectionStatus returns UNKNOWN for any unmatched
 * code, such as 5.
 */
package com.garnelix.ue.centurion.blockparty

enum class PartyConnectionStatus(
    val code: Int
) {
    NOT_CONNECTED(0),
    CONNECTED(1),
    LINK_LOSS(2),
    UNKNOWN(-1);

    companion object {
        fun getPartyConnectionStatus(code: Int): PartyConnectionStatus {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
