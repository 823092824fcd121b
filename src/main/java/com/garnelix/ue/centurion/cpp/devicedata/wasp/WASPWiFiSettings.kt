/*
 * Decodes a five-byte Wi-Fi audio settings payload into channel, latency, audio quality and repeat
 * values, read in wire order.
 */
package com.garnelix.ue.centurion.cpp.devicedata.wasp

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class WASPWiFiSettings(val channel: Int,
                        val latency: Int,
                        val quality: WASPAudioQuality,
                        val repeat: Int) {
    companion object {
        // =WASPChannel(1u)WASPLatency(2u)WASPAudioQuality(1u)WASPRepeat(1u)
        // =WASPWiFiSettings
        fun buildFromPayload(payload: ByteArray): WASPWiFiSettings {
            val data = CPPDataUnpacker(Preconditions.checkNotNull(payload))
            val channel = data.uByte
            // Latency is the only two-byte field; reading any other width would shift the quality
            // and repeat bytes that follow it.
            val latency = data.getUShort()
            val quality = WASPAudioQuality.fromCode(data.uByte)
            // Channel and repeat stay raw integers, and only quality is mapped to an enum.
            val repeat = data.uByte

            return WASPWiFiSettings(
                channel = channel,
                latency = latency,
                quality = quality,
                repeat = repeat)
        }
    }
}
