/*
 * Sets the priority of the given request parameters to Priority.Low, changing the passed object in
 * place.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.messaging.RequestParams

object SendUpgradeDataWithResultParams : (RequestParams) -> Unit {
    override fun invoke(upgradeData: RequestParams) {
        upgradeData.priority = Priority.Low
    }
}
