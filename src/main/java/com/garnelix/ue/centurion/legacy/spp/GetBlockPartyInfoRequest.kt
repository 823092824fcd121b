/*
 * Declares the Block Party info query, which pairs QueryBlockPartyInfo with ReturnBlockPartyInfo
 * and builds the result through BlockPartyInfoParser; it sets no data.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal val GetBlockPartyInfoRequest: CenturionGetRequestDSL<BlockPartyInfo>.() -> Unit = {
    command = CenturionCommand.QueryBlockPartyInfo
    result = CenturionCommand.ReturnBlockPartyInfo
    parser = BlockPartyInfoParser
}
