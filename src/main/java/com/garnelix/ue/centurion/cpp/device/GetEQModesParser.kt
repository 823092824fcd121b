package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.utils.getByCode
import com.garnelix.ue.centurion.eq.EQSetting

internal object GetEQModesParser : (ByteArray) -> List<EQSetting> {

    override fun invoke(byteArray: ByteArray): List<EQSetting> {
        // The first byte is skipped; each following byte is an EQ setting code
        return byteArray.drop(1).map {
            EQSetting.getByCode(it)
        }
    }
}
