/*
 * Turns a new Bluetooth name into a Centurion set request. It gives the DSL receiver the
 * SetBluetoothName command, Acknowledge as the result and the packed name as payload. It also
 * attaches a NameCacheUpdate built from the same name.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionSetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.utils.DataPacker

/**
 * Set Bluetooth Name Request
 */
internal class SetBluetoothNameRequest(
    private val name: String
) : (CenturionSetRequestDSL) -> Unit {
    override fun invoke(
        execute: CenturionSetRequestDSL
    ) {
        with(execute) {
            command =
                CenturionCommand.SetBluetoothName
            result =
                CenturionCommand.Acknowledge
            data = DataPacker()
                .add(
                    name
                )
                .build()
            // The cache update takes the same name string as the payload, so the sent value and
            // the cached value cannot differ.
            updateCache(
                NameCacheUpdate(
                    name
                )
            )
        }
    }
}
