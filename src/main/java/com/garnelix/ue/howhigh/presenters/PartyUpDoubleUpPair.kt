/*
 * Pairs the fixed party-up-supported flag with each incoming double-up flag, supported flag first.
 */
package com.garnelix.ue.howhigh.presenters

internal class PartyUpDoubleUpPair(
        private val isPartyUpSupported: Boolean
) : (Boolean) -> Pair<Boolean, Boolean> {
    override operator fun invoke(isDoubleXUPEnabled: Boolean) = Pair(isPartyUpSupported, isDoubleXUPEnabled)
}
