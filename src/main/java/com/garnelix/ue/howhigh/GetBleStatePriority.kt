/*
 * Request configurator that sets the priority of the RequestParams it is applied to to Low.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.messaging.RequestParams

internal object GetBleStatePriority : (RequestParams) -> Unit {
    override fun invoke(params: RequestParams) {
        params.priority = Priority.Low
    }
}
