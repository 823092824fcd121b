/*
 * Turns touches on a view into either a swipe-down or a click. A down event records its y, a move
 * past SWIPE_DISTANCE fires onSwipeDown once, and an up or cancel fires onClick only if no swipe
 * happened.
 */
package com.garnelix.ue.howhigh.ui

import android.view.MotionEvent
import android.view.View

abstract class SwipeDownAndClickDetector : View.OnTouchListener {

    private var tapYPosition = 0f
    private var isSwiped = false

    override fun onTouch(v: View, event: MotionEvent ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                tapYPosition = event.y
                isSwiped = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // Only downward moves count. A down at y=100 then a move to y=301 gives 201, which
                // is over 200, so the swipe fires; isSwiped keeps it to one call per gesture.
                if (!isSwiped && event.y - tapYPosition > SWIPE_DISTANCE) {
                    isSwiped = true
                    onSwipeDown(v)
                    return true
                }

                return false
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                if (!isSwiped) onClick(v)

                return !isSwiped
            }
        }

        return false
    }

    abstract fun onClick(view: View)
    abstract fun onSwipeDown(view: View)

    companion object {
        const val SWIPE_DISTANCE = 200
    }

}
