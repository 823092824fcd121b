/*
 * Reads the device's OTA install mode. The public request object sets the OTA feature and function
 * and passes the reply to a private parser, which converts the bytes with IntegerResponseParcel.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.parcel.IntegerResponseParcel
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features

/**
 * Function for directly querying the state of the OTA_INSTALL_MODE parameter on the device.
 *
 * ## Response
 * [Int]
 */
object GetOtaInstallModeRequest : (CPPGetRequestDSL<Int>) -> Unit {
    /**
     * Both the request and its parser are set here, so a caller gets the install mode back as an
     * Int and sends no payload.
     */
    override fun invoke(dsl: CPPGetRequestDSL<Int>) {
        dsl.feature = Features.OTA
        dsl.function = Features.OTA.Functions.GET_OTA_INSTALL_MODE
        dsl.parser = GetOtaInstallModeParser
    }
}

/**
 * The payload is read as an integer response; a null result is passed on to the caller as is.
 */
private object GetOtaInstallModeParser : (ByteArray) -> Int? {
    /**
     * Because the parser is private, only code in this file can reach it.
     */
    override fun invoke(payload: ByteArray): Int? = IntegerResponseParcel.parcePayload(payload)
}
