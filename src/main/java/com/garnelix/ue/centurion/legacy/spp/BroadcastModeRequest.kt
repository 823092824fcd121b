/*
 * Read block for broadcast mode. Applied to a get request, it sets command, expected reply and
 * parser, and leaves params and request data as they were.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.xup.BroadcastConfiguration

/**
 * Broadcast mode get request: sends QueryBroadcastMode, expects ReturnBroadcastMode and parses it
 * with broadcastModeParser, with no cache block.
 */
internal val broadcastModeRequest: CenturionGetRequestDSL<BroadcastConfiguration>.() -> Unit by lazy {
    {
        command = CenturionCommand.QueryBroadcastMode
        result = CenturionCommand.ReturnBroadcastMode
        parser = broadcastModeParser
    }
}
