package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the speaker views of a grouping screen and tells where each one stands: alone in the
 * middle (Solo), or side by side (DoubleUP), wider apart in stereo mode.
 */
class SpiderFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class DisplayMode {
        Solo,
        DoubleUP
    }

    var displayMode = DisplayMode.Solo
        set(value) {
            field = value
            requestLayout()
        }

    var isInStereoMode = false

    private val spots = mutableMapOf<Int, View>()

    /**
     * Gives the spot to this view; a view holds one spot at a time.
     */
    fun reserveSpot(spot: Int, view: View) {
        spots.entries.removeAll { it.value == view }
        spots[spot] = view
    }

    /**
     * The spot this view holds, or 0 when it holds none.
     */
    fun getSpot(view: View): Int = spots.entries.firstOrNull { it.value == view }?.key ?: 0

    /**
     * The top-left position that centres the view on the spot.
     */
    fun getSpotPosition(spot: Int, view: View): PointF {
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val contentWidth = width - paddingLeft - paddingRight
        val centerX = if (displayMode == DisplayMode.DoubleUP) {
            // The two spots split the width; in stereo they move out to the outer thirds.
            val fraction = if (isInStereoMode) STEREO_SPOT_FRACTION else DOUBLE_SPOT_FRACTION
            val offset = if (spot == 0) fraction else 1f - fraction
            paddingLeft + contentWidth * offset
        } else {
            paddingLeft + contentWidth / 2f
        }
        return PointF(centerX - view.width / 2f, centerY - view.height / 2f)
    }

    private companion object {
        const val DOUBLE_SPOT_FRACTION = 0.3f
        const val STEREO_SPOT_FRACTION = 0.22f
    }
}
