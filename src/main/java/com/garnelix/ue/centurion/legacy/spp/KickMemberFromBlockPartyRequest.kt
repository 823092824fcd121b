/*
 * Fills a Centurion set request that kicks the member with the given MAC address out of a block
 * party, with Acknowledge as the expected result command.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker
import com.garnelix.ue.centurion.utils.MAC

internal class KickMemberFromBlockPartyRequest(
    private val address: MAC
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(request: CenturionSetRequestDSL) {
        request.command = CenturionCommand.KickBlockPartyMember
        request.result = CenturionCommand.Acknowledge
        // The payload holds only the address bytes, with no length or command prefix.
        request.data = DataPacker().add(address.bytes).build()
    }
}
