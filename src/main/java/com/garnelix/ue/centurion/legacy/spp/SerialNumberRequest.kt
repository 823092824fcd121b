/*
 * Configures the serial number get request: QuerySerialNumber is sent, the ReturnSerialNumber
 * reply is read by SerialNumberParser, and SerialNumberCache supplies the cache settings.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object SerialNumberRequest : (CenturionGetRequestDSL<String>) -> Unit {

    override fun invoke(execute: CenturionGetRequestDSL<String>): Unit = with(execute) {
        command = CenturionCommand.QuerySerialNumber
        result = CenturionCommand.ReturnSerialNumber
        parser = SerialNumberParser
        cache(SerialNumberCache)
    }
}
