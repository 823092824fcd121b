/*
 * Fills a set-request builder that sets an alert for the AVSAlert feature, packing the current
 * time, alert type, alert ID and scheduled date into the request data.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker
import com.garnelix.ue.centurion.cpp.utils.toISO8601StringForDate
import java.util.Date

internal class AlertRequest(
    private val currentTime: Int,
    private val type: AlertType,
    private val alertID: String,
    private val scheduledTime: Date
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(execute: CPPSetRequestDSL) {
        execute.feature = Features.AVSAlert
        execute.function = Features.AVSAlert.Functions.SET_ALERT
        // Fields are packed in a fixed order: current time as Int, type code narrowed to a byte,
        // the ID string, then the scheduled date as an ISO 8601 string; reordering them changes
        // the payload layout.
        execute.data = CPPDataPacker()
                .add(this.currentTime)
                .add(this.type.code.toByte())
                .add(this.alertID)
                .add(scheduledTime.toISO8601StringForDate())
                .build()
    }
}
