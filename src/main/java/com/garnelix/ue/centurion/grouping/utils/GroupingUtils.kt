/*
 * Converts between the grouping layer's state and mode enums and the lower-level broadcast and
 * receiver enums, and adds small checks on those states. Incoming broadcast and receiver states
 * are mapped up to grouping states. A chosen audio mode is mapped down to the broadcast mode and
 * its numeric code.
 */
package com.garnelix.ue.centurion.grouping.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcastAudioMode
import com.garnelix.ue.centurion.grouping.constants.GroupingBroadcasterState
import com.garnelix.ue.centurion.grouping.constants.GroupingReceiverState
import com.garnelix.ue.centurion.grouping.constants.GroupingType
import com.garnelix.ue.centurion.grouping.xup.XupReceiverConnectionState
import com.garnelix.ue.centurion.utils.isCPP
import com.garnelix.ue.centurion.utils.isLegacy
import com.garnelix.ue.centurion.xup.BroadcastAudioMode
import com.garnelix.ue.centurion.xup.BroadcastState

fun GroupingBroadcasterState.isStarted() = this == GroupingBroadcasterState.STARTED
/**
 * Counts STARTING as well as STARTED, so a broadcast that is still starting already reads as
 * enabled; isStarted does not.
 */
fun GroupingBroadcasterState.isEnabled() =
    this == GroupingBroadcasterState.STARTED || this == GroupingBroadcasterState.STARTING

/**
 * Any connection state other than the three named here falls to DISCONNECTED.
 */
fun XupReceiverConnectionState.toMemberState() = when (this) {
    XupReceiverConnectionState.CONNECTED -> GroupingReceiverState.CONNECTED
    XupReceiverConnectionState.CONNECTING -> GroupingReceiverState.CONNECTING
    XupReceiverConnectionState.DISCONNECTING -> GroupingReceiverState.DISCONNECTING
    else -> GroupingReceiverState.DISCONNECTED
}

/**
 * Only states that include broadcasting map to STARTED. Every other value, listed or not, maps to
 * STOPPED, so this never returns STARTING.
 */
fun BroadcastState.toGroupingBroadcasterState() = when (this) {
    BroadcastState.ENABLE_BROADCASTING_ONLY,
    BroadcastState.ENABLE_SCANNING_AND_BROADCASTING
    -> GroupingBroadcasterState.STARTED

    BroadcastState.DISABLE,
    BroadcastState.ENABLE_SCANNING_ONLY
    -> GroupingBroadcasterState.STOPPED

    else -> GroupingBroadcasterState.STOPPED
}

/**
 * A non-extension wrapper, exposed to Java under the given JVM method name.
 */
@JvmName("groupingBroadcasterStateOf")
fun toGroupingBroadcasterState(state: BroadcastState) = state.toGroupingBroadcasterState()

fun GroupingBroadcastAudioMode.toXupMode() = when (this) {
    GroupingBroadcastAudioMode.LEFT -> BroadcastAudioMode.LEFT
    GroupingBroadcastAudioMode.RIGHT -> BroadcastAudioMode.RIGHT
    GroupingBroadcastAudioMode.CENTER -> BroadcastAudioMode.CENTER
}

fun GroupingReceiverState.isConnected() = this == GroupingReceiverState.CONNECTED
fun GroupingReceiverState.isDisconnected() = this == GroupingReceiverState.DISCONNECTED
fun GroupingReceiverState.isConnecting() = this == GroupingReceiverState.CONNECTING
fun GroupingReceiverState.isDisconnecting() = this == GroupingReceiverState.DISCONNECTING

/**
 * Every branch returns XUP, so each device gets the same grouping type whatever isCPP or isLegacy
 * say.
 */
fun Device.groupingType(): GroupingType {
    return when {
        isCPP -> GroupingType.XUP
        isLegacy -> GroupingType.XUP
        else -> GroupingType.XUP
    }
}

/**
 * The audio option byte a receiver sends when it joins a broadcast.
 */
fun GroupingBroadcastAudioMode.getCode(): Int = toXupMode().code
