/*
 * Fills a get request for the BluetoothCtrl feature with the Bluetooth-state read function and
 * BtStateParser, yielding the state as an Int.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

object BtStateRequest : (CPPGetRequestDSL<Int>) -> Unit {
    override fun invoke(request: CPPGetRequestDSL<Int>) {
        request.apply {
            feature = Features.BluetoothCtrl
            function = Features.BluetoothCtrl.Functions.GET_BT_STATE
            parser = BtStateParser
        }
    }
}
