/*
 * States that the broadcast mode can be in.
 */
package com.garnelix.ue.centurion.grouping.xup

enum class XupBroadcastModeState {
    NOT_STARTED,
    IDLE,
    SENDING,
    WAITING_FOR_RESPONSE,
    WAITING_FOR_BLE,
    PENDING
}
