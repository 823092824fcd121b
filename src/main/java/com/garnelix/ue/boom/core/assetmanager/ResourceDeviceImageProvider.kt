/*
 * Resolves a drawable from a code-to-resource map. A code not in the map falls back to
 * defaultImage.
 */
package com.garnelix.ue.boom.core.assetmanager

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class ResourceDeviceImageProvider(
    val imageMap: Map<Int, Int>,
    val defaultImage: Int? = null
) : DeviceImageProvider {

    override fun getImage(code: Int, context: Context): Drawable? {
        // With imageMap {1 to a resource}, code 2 and no defaultImage, the result is null.
        return (imageMap[code] ?: defaultImage)?.let {
            ContextCompat.getDrawable(context, it)
        }
    }
}
