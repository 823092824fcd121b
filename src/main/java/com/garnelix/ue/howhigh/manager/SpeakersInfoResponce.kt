/*
 * Wraps a list of device entities in one object's devices field.
 */
package com.garnelix.ue.howhigh.manager

import com.garnelix.ue.howhigh.model.DeviceEntity

data class SpeakersInfoResponce(
    var devices: List<DeviceEntity>
)
