package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

/**
 * Device ID get request: QueryDeviceId out, ReturnDeviceId back, parsed by getDeviceID1_1 and
 * cached.
 */
internal val getDeviceID1: CenturionGetRequestDSL<String>.() -> Unit by lazy {
    val lambda:CenturionGetRequestDSL<String>.() -> Unit = {
        command = CenturionCommand.QueryDeviceId
        result = CenturionCommand.ReturnDeviceId
        parser = getDeviceID1_1
        cache(getDeviceID1_2)
    }
    lambda
}
