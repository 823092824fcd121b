/*
 * Declares the Block Party state query, which pairs QueryBlockPartyState with
 * ReturnBlockPartyState and maps the one-byte reply to a BlockPartyState through
 * BlockPartyStateParser.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal val GetBlockPartyStateRequest: CenturionGetRequestDSL<BlockPartyState>.() -> Unit = {
    command = CenturionCommand.QueryBlockPartyState
    result = CenturionCommand.ReturnBlockPartyState
    parser = BlockPartyStateParser
}
