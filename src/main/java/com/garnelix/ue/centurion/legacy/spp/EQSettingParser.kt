/*
 * Decodes an EQ setting reply by reading one uByte, converting it to Int and mapping that code to
 * an EQSetting.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.eq.EQSetting
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.legacy.utils.getByCode

internal object EQSettingParser : (DataUnpacker) -> EQSetting {

    override fun invoke(it: DataUnpacker): EQSetting {
        return EQSetting.getByCode(it.uByte.toInt())
    }
}
