package com.garnelix.ue.boom.core.ue.model

import com.garnelix.ue.boom.core.assetmanager.DeviceEntity

/**
 * The speakers list of the web service, also the form of the bundled default_device_info.
 */
class SpeakersInfoResponse(
    var devices: List<DeviceEntity> = emptyList()
)
