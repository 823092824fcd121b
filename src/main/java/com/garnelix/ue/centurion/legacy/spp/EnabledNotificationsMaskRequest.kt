/*
 * Sets up the enabled notifications get request: QueryEnableNotifications goes out, and
 * EnabledNotificationsMaskParser turns the expected ReturnEnableNotifications reply into an Int
 * mask. No cache is configured.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal object EnabledNotificationsMaskRequest : (CenturionGetRequestDSL<Int>) -> Unit {

    override fun invoke(request: CenturionGetRequestDSL<Int>) = with(request) {
        command = CenturionCommand.QueryEnableNotifications
        result = CenturionCommand.ReturnEnableNotifications
        parser = EnabledNotificationsMaskParser
    }
}
