package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioSwitch
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import unsigned.toUByte

/**
 * Creates the request for setting the group options
 *
 * @param enableSmartPower Enable smart power
 *
 * @param enableSticky Enable sticky
 *
 * @param enablePromiscuous Enable promiscuous
 *
 * @param audioSwitch Audio switch
 */
internal class SetWaspGroupOptionsRequest(
    private val enableSmartPower: Boolean,
    private val enableSticky: Boolean,
    private val enablePromiscuous: Boolean,
    private val audioSwitch: WASPAudioSwitch
) : ((CPPSetRequestDSL) -> Unit) {
    /**
     * The order of the four entries is part of the request: smart power, sticky and promiscuous as
     * Booleans, then the audio switch code as an unsigned byte. Reordering the adds would change
     * their meaning.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.WASP
        dsl.function = Features.WASP.Functions.SET_GROUP_OPTIONS
        dsl.data = CPPDataPacker()
            .add(enableSmartPower)
            .add(enableSticky)
            .add(enablePromiscuous)
            .add(audioSwitch.code.toUByte())
            .build()
    }
}
