/*
 * Event carrying a Device and its new, immutable block party state.
 */
package com.garnelix.ue.howhigh.events.event

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.howhigh.events.AppEvent

class BlockPartyStateChangedEvent(
    val device: Device,
    val state: BlockPartyState
): AppEvent()
