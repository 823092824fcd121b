/*
 * Builds the image provider from a map of DeviceImages color codes to drawables; toMap keeps the
 * last duplicate.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.assetmanager.DeviceImageProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceImages
import com.garnelix.ue.boom.core.assetmanager.ResourceDeviceImageProvider

fun provideImageProvider(): DeviceImageProvider =
    ResourceDeviceImageProvider(
        DeviceImages.values().map { it.color.code to it.drawableResId }.toMap()
    )
