/*
 * Defines a get request for the association entry at a given index on the WiFiAssociate feature.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.AssociationInfo
import com.garnelix.ue.centurion.cpp.dsl.CPPGetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * [AssociationInfo]取得要求定義。
 * @param index リクエスト対象のインデックス。
 */
internal class AssociatedInfoRequest(private val index: Int) :
    (CPPGetRequestDSL<AssociationInfo>) -> Unit {
    override fun invoke(execute: CPPGetRequestDSL<AssociationInfo>) = execute.run {
        feature = Features.WiFiAssociate
        function = Features.WiFiAssociate.Functions.GET_ASSOCIATED_INFO
        // toByte keeps only the low eight bits, so an index of 256 is sent as 0 and 255 as the
        // byte 0xFF; the byte is packed as a one-element array.
        data = CPPDataPacker().add(byteArrayOf(index.toByte())).build()
        parser = AssociatedInfoParser
    }
}
