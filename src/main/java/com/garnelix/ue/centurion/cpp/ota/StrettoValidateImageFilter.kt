/*
 * Passes a Stretto message through only if it is a validation-done confirmation or a
 * transfer-complete indication; anything else throws CenturionException.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeIsValidationDoneConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeTransferCompleteIndicateMessage
import com.garnelix.ue.centurion.exception.CenturionException

internal object StrettoValidateImageFilter: (StrettoMessage) -> StrettoMessage {

  /**
   * Accepted messages are returned as the same object. The error text is always "Validation error"
   * and does not name the rejected type.
   */
  override  fun invoke(it: StrettoMessage)= when (it) {
            is UpgradeIsValidationDoneConfirmationMessage, is UpgradeTransferCompleteIndicateMessage -> it
            else -> throw CenturionException("Validation error")
        }

}
