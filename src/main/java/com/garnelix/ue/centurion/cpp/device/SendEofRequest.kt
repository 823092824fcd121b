package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * The SendEof function is called on the headset from the mobile to confirm that the mobile will be or is closing the
 * session.
 */
object SendEofRequest : (CPPGetRequestDSL<Int>) -> Unit {
    /**
     * This is sent as a get request so that the device's integer reply reaches the caller through
     * the parser.
     */
    override fun invoke(dsl: CPPGetRequestDSL<Int>) {
        dsl.feature = Features.HeadsetOTA
        dsl.function = Features.HeadsetOTA.Functions.SEND_EOF
        dsl.data = CPPDataPacker()
            .add("EOF0".toByteArray())
            .build()
        dsl.parser = SendEofParser
    }
}
