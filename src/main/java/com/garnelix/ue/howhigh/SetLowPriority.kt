/*
 * Request configurator that sets Low priority on the given RequestParams, the same effect as
 * SetLowPriorityBle and GetBleStatePriority.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.messaging.RequestParams

internal object SetLowPriority : (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) {
        params.priority = Priority.Low
    }
}
