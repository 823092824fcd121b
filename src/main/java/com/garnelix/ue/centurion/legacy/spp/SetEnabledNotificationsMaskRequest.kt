/*
 * Builds a SetEnableNotifications request that expects Acknowledge and packs the mask Int as the
 * payload. The mask goes to DataPacker without toByte narrowing, unlike the enum codes in the
 * other requests, and no cache update is attached.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

internal class SetEnabledNotificationsMaskRequest(private val mask: Int) :
    (CenturionSetRequestDSL) -> Unit {
    override fun invoke(execute: CenturionSetRequestDSL) {
        with(execute) {
            command = CenturionCommand.SetEnableNotifications
            result = CenturionCommand.Acknowledge
            data = DataPacker().add(mask).build()
        }
    }
}
