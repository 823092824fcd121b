/*
 * Builds a BlockPartyInfo from the whole response payload through the type's payload factory.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.blockparty.BlockPartyInfo

/**
 * @suppress
 */
internal object BlockPartyInfoParser :
      (ByteArray) -> BlockPartyInfo {

    override fun invoke(data: ByteArray) : BlockPartyInfo = BlockPartyInfo.buildFromPayload(data)


}
