/*
 * Contract for acting on a device conflict report and telling a registered String listener when
 * the conflict is resolved.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport

interface IAmazonDeviceConflictResolver {
    fun setOnConflictResolvedListener(listener: (String) -> Unit)
    fun onDeviceConflict(report: GeneralErrorReport, playbackEventCollector: String, forcedByUser: Boolean)
    fun release()
}
