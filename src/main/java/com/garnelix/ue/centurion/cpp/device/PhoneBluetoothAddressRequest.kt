/*
 * Configures a get request that asks the BluetoothCtrl feature for the host Bluetooth address and
 * decodes the reply into a MAC with PhoneBluetoothAddressParser.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.utils.MAC

internal object PhoneBluetoothAddressRequest : (CPPGetRequestDSL<MAC>) -> Unit {

    override operator fun invoke(dsl: CPPGetRequestDSL<MAC>) {
        dsl.feature = Features.BluetoothCtrl
        dsl.function = Features.BluetoothCtrl.Functions.GET_HOST_BT_ADDRESS
        dsl.parser = PhoneBluetoothAddressParser
    }
}
