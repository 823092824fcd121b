/*
 * Configures a get request for the device's Bluetooth name: sends QueryBluetoothName, expects
 * ReturnBluetoothName, decodes it with GetNameParser and applies the GetNameCache options.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object GetNameExecute : (CenturionGetRequestDSL<String>) -> Unit {

    override fun invoke(dsl: CenturionGetRequestDSL<String>) {
        with(dsl) {
            this.command = CenturionCommand.QueryBluetoothName
            this.result = CenturionCommand.ReturnBluetoothName
            this.parser = GetNameParser
            this.cache(GetNameCache)
        }
    }
}
