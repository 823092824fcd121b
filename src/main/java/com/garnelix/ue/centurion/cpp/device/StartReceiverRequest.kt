/*
 * Configures a set request that starts the ApolloReceiver feature by filling the DSL's feature,
 * function and packed payload. The instance holds the connection parameters until invoke is
 * called.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.BroadcasterInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

internal class StartReceiverRequest(
    private val channelPosition: Int,
    private val info: BroadcasterInfo,
    private val ssid: ByteArray,
    private val securityKey: ByteArray
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.ApolloReceiver
        execute.function = Features.ApolloReceiver.Functions.START
        // Payload in call order: channel byte, security type byte, SSID length byte, SSID bytes,
        // key length byte, key bytes. For example, a 4-byte SSID and an 8-byte key give
        // 1+1+1+4+1+8 = 16 bytes.
        execute.data = CPPDataPacker()
            .add(channelPosition.toByte())
            .add(info.securityType.toByte())
            .add(ssid.size.toByte())
            .add(ssid)
            .add(securityKey.size.toByte())
            .add(securityKey)
            .build()
    }
}
