/*
 * Reports the start of a vertical gesture once per touch. A down event arms a delayed callback,
 * and onVerticalMoved then fires on the first move whose vertical travel beats its horizontal
 * travel. If no such move comes first, it fires after LONG_PRESS_TIMEOUT ms with a copy of the
 * down event; up or cancel disarms it.
 */
package com.garnelix.ue.howhigh.ui

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

abstract class VerticalGestureDetector : View.OnTouchListener {

    private var handler = Handler(Looper.getMainLooper())
    private var isLongPress = false
    private var issEventSend = false
    private var tapYPosition = 0f
    private var tapXPosition = 0f

    override fun onTouch(v: View, event: MotionEvent ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isLongPress =  true
                tapXPosition = event.x
                tapYPosition = event.y
                // The framework may reuse the incoming event object, so a copy is kept for the
                // delayed call and recycled there.
                val downEvent = MotionEvent.obtain(event)
                handler.postDelayed( {
                    isLongPress = false
                    onVerticalMoved(v, downEvent)
                    downEvent.recycle()
                }, LONG_PRESS_TIMEOUT.toLong() )
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // From a down at (10,10), a move to (15,40) has 5 < 30 and fires, while a move to
                // (40,15) does not.
                if (isLongPress && abs(event.x - tapXPosition) < abs(event.y - tapYPosition)) {
                    handler.removeCallbacksAndMessages(null)
                    isLongPress = false
                    onVerticalMoved(v, event)
                    return true
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                isLongPress = false
                handler.removeCallbacksAndMessages(null)
            }
        }
        return false
    }

    abstract fun onVerticalMoved(v: View, event: MotionEvent)

    companion object {
        const val LONG_PRESS_TIMEOUT = 200
    }

}
