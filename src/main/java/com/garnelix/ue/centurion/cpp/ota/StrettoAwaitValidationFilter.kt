/*
 * A predicate that is true only for an UpgradeTransferCompleteIndicateMessage; every other Stretto
 * message gives false.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeTransferCompleteIndicateMessage

internal object StrettoAwaitValidationFilter : (StrettoMessage) -> Boolean{
    override fun invoke(it: StrettoMessage): Boolean {
        return it is UpgradeTransferCompleteIndicateMessage
    }
}
