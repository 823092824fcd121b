/*
 * Holds the error report and playback event collector string for a device conflict.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.event

import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport

class AmazonDeviceConflictEvent(
    val report: GeneralErrorReport,
    val playbackEventCollector: String
)
