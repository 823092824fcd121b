package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.xup.BroadcastConfiguration

/**
 * Broadcast mode get request: sends QueryBroadcastMode, expects ReturnBroadcastMode and parses it
 * with getBroadcastMode1_1, with no cache block.
 */
internal val getBroadcastMode1: CenturionGetRequestDSL<BroadcastConfiguration>.() -> Unit by lazy {
    val lambda:CenturionGetRequestDSL<BroadcastConfiguration>.() -> Unit = {
        command = CenturionCommand.QueryBroadcastMode
        result = CenturionCommand.ReturnBroadcastMode
        parser = getBroadcastMode1_1
    }
    lambda
}
