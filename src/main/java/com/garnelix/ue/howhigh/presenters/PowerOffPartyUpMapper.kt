/*
 * Maps a party-up-supported flag to a pair of that flag and an enabled state, querying party-up
 * through the presenter's grouping manager when supported and double-up otherwise.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.howhigh.utils.isDoubleUpEnabled
import com.garnelix.ue.howhigh.utils.isPartyUpEnabled
import io.reactivex.SingleSource

internal class PowerOffPartyUpMapper(
        private val dev: Device,
        private val presenter: SpeakerControlsPresenter
) : (Boolean) -> SingleSource<out Pair<Boolean, Boolean>> {
    /**
     * For example, input false with double-up enabled emits the pair (false, true).
     */
    override operator fun invoke(isPartyUpSupported: Boolean): SingleSource<out Pair<Boolean, Boolean>> =
            (if (isPartyUpSupported) dev.isPartyUpEnabled(presenter.groupingManager) else dev.isDoubleUpEnabled())
                    .map(PartyUpDoubleUpPair(isPartyUpSupported))
}
