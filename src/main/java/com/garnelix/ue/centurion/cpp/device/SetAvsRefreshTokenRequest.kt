/*
 * Builds an AVS set request that delivers a refresh token as a length-prefixed run of bytes.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

class SetAvsRefreshTokenRequest(private val refreshTokenBytes: ByteArray) : (CPPSetRequestDSL) -> Unit {
    /**
     * The payload starts with a 0x00 byte and a one-byte length, then the token bytes; a 40-byte
     * token gives 0x00, 40, then the 40 bytes.
     */
    override fun invoke(dsl: CPPSetRequestDSL) {
        dsl.feature = Features.AVS
        dsl.function = Features.AVS.Functions.SET_AVS_REFRESH_TOKEN
        // The length goes through toByte, so a token of 256 bytes or more gets a wrapped length;
        // for example, 300 bytes gives 44.
        dsl.data = CPPDataPacker()
            .add(0x00.toByte())
            .add(refreshTokenBytes.size.toByte())
            .add(refreshTokenBytes)
            .build()
    }
}
