package com.garnelix.ue.howhigh.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Resizes the activity's content view to the visible window frame so the layout
 * shrinks when the soft keyboard is shown and grows back when it is hidden.
 */
class AndroidBug5497Workaround private constructor(activity: Activity) {
    private val content: ViewGroup = activity.findViewById(
        android.R.id.content
    )
    private val childOfContent: View = content.getChildAt(0).apply {
        viewTreeObserver.addOnGlobalLayoutListener {
            possiblyResizeChildOfContent()
        }
    }
    private val frameLayoutParams: ViewGroup.LayoutParams = childOfContent.layoutParams

    private var usableHeightPrevious: Int = 0

    private fun possiblyResizeChildOfContent() {
        val usableHeightNow: Int = computeUsableHeight()
        // Layout passes fire often; resizing only when the visible bottom moves avoids a
        // requestLayout loop on every pass.
        if (usableHeightNow != usableHeightPrevious) {
            // The content view keeps its full height because only its child is resized, so it
            // serves as the keyboard-free reference.
            val usableHeightSansKeyboard: Int = content.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            // A shrink of more than a quarter of the full height counts as the keyboard; e.g.
            // content 2000, visible bottom 1200 gives difference 800 > 500, so height becomes
            // 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                // keyboard probably just became visible
                frameLayoutParams.height =
                    usableHeightSansKeyboard - heightDifference
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard
            }
            childOfContent.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    private fun computeUsableHeight(): Int {
        val r = Rect()
        childOfContent.getWindowVisibleDisplayFrame(r)
        // Bottom edge in window coordinates rather than height, so a status bar at the top is
        // still counted as usable.
        return r.bottom
    }

    companion object {
        fun assistActivity(activity: Activity) {
            // The instance is kept alive by the layout listener it registers, so the result need
            // not be stored.
            AndroidBug5497Workaround(activity)
        }
    }
}
