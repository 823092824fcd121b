package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.wasp.WASPAudioQuality
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.utils.getByte
import unsigned.toUByte

/**
 * Creates the request for setting wasp wifi settings
 *
 * @param channel Wifi channel
 *
 * @param latency Latency, sent as two bytes (high byte first)
 *
 * @param quality Audio quality
 *
 * @param repeat Repeat value
 */
internal class SetWaspWifiSettingsRequest(
    private val channel: Int,
    private val latency: Int,
    private val quality: WASPAudioQuality,
    private val repeat: Int
) : ((CPPSetRequestDSL) -> Unit) {
    /**
     * The payload order is channel, latency split into two bytes, quality, then repeat. The
     * latency bytes follow the order that the class comment gives, high byte first. Quality and
     * repeat are packed unsigned.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.WASP
        dsl.function = Features.WASP.Functions.SET_WIFI_SETTINGS
        dsl.data = CPPDataPacker()
            .add(channel)
            .add(latency.getByte(1))
            .add(latency.getByte(0))
            .add(quality.code.toUByte())
            .add(repeat.toUByte())
            .build()
    }
}
