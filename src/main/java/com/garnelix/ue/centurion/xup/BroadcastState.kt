/*
 * Maps state codes by exact match, with UNKNOWN as the fallback; an input of -1 also maps to
 * UNKNOWN.
 */
package com.garnelix.ue.centurion.xup

enum class BroadcastState(val code: Int) {
    DISABLE(0x00),
    ENABLE_SCANNING_ONLY(0x01),
    ENABLE_BROADCASTING_ONLY(0x02),
    ENABLE_SCANNING_AND_BROADCASTING(0x03),
    UNKNOWN(-1);

    /**
     * Only states that include broadcasting count as enabled, so ENABLE_SCANNING_ONLY and UNKNOWN
     * are neither enabled nor disabled.
     */
    fun isEnabled() = (this == ENABLE_BROADCASTING_ONLY || this == ENABLE_SCANNING_AND_BROADCASTING)
    fun isDisabled() = (this == DISABLE)

    companion object {
        fun getState(code: Int): BroadcastState {
            BroadcastState.values().forEach {
                if (it.code == code)
                    return it
            }
            return UNKNOWN
        }
    }
}
