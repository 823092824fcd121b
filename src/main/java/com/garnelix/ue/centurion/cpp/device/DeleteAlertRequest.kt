/*
 * Builds a set request that deletes one AVS alert. Invoking it fills the caller's request DSL with
 * the AVSAlert feature and its delete function, plus a payload that holds only the alert ID string
 * given at construction.
 */
package com.garnelix.ue.centurion.cpp.device

import com.garnelix.ue.centurion.cpp.dsl.CPPSetRequestDSL
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CPPDataPacker

/**
 * Deletes an AVS alert, identified by its string ID.
 */
internal class DeleteAlertRequest(
    private val alertID: String
) : (CPPSetRequestDSL) -> Unit {
    override fun invoke(request: CPPSetRequestDSL) {
        request.feature = Features.AVSAlert
        request.function = Features.AVSAlert.Functions.DELETE_ALERT
        // The alert ID is the sole payload field, packed as a string.
        request.data = CPPDataPacker()
            .add(alertID)
            .build()
    }
}
