/*
 * Configures a Root feature get request for the protocol version, with ProtocolVersionParser
 * decoding the reply.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.ProtocolInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Obtains the protocol version.
 */
internal object ProtocolVersionRequest : (CPPGetRequestDSL<ProtocolInfo>) -> Unit {

    override fun invoke(dsl: CPPGetRequestDSL<ProtocolInfo>) {
        dsl.feature = Features.Root
        dsl.function = Features.Root.Functions.GET_PROTOCOL_VERSION
        dsl.parser = ProtocolVersionParser
        // Attaches ProtocolVersionCache, so the result goes into a permanent cache entry that is
        // both checked and updated.
        dsl.cache(ProtocolVersionCache)

    }
}
