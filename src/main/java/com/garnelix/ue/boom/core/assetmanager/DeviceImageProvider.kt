/*
 * Contract for looking up a device drawable by integer color code, possibly null.
 */
package com.garnelix.ue.boom.core.assetmanager

import android.content.Context
import android.graphics.drawable.Drawable

interface DeviceImageProvider {
    fun getImage(code : Int, context: Context) : Drawable?
}
