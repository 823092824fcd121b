/*
 * Display data for a device: address, optional name, colour int and serial number.
 */
package com.garnelix.ue.howhigh.model

import androidx.annotation.ColorInt
import androidx.annotation.Keep

@Keep
data class XupUIData(
    val address: String,
    val name: String?,
    @ColorInt val color: Int,
    val serialNumber: String,
    var showTransparent: Boolean = false
)
