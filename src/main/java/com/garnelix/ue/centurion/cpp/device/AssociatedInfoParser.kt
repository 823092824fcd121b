/*
 * Delegates decoding of the whole payload to AssociationInfo.buildFromPaydata.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.devicedata.AssociationInfo

/**
 * [AssociationInfo]をパースする関数。
 */
internal object AssociatedInfoParser : (ByteArray) -> AssociationInfo {
    override fun invoke(payload: ByteArray): AssociationInfo =
        AssociationInfo.buildFromPaydata(payload)
}
