/*
 * Predicate that is true for every block party state except OFF, comparing by reference.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.blockparty.BlockPartyState

internal object BlockPartyStateNotOff : (BlockPartyState) -> Boolean {
    override operator fun invoke(state: BlockPartyState) = state !== BlockPartyState.OFF
}
