package com.garnelix.ue.howhigh.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

abstract class LongPressGestureDetector : View.OnTouchListener {
    private var handler = Handler(Looper.getMainLooper())

    //this value tells us if user has pressed
    private var isLongPress = false

    private var tapXPosition = 0f

    private var tapYPosition = 0f
    private var issEventSend = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Marks a long press as possible until the finger moves too far, lifts or the
                // gesture is cancelled.
                isLongPress = true
                tapXPosition = event.x
                tapYPosition = event.y
                //we have provided our custom for long press

                val downEvent = MotionEvent.obtain(event)
                handler.postDelayed({
                    isLongPress = false
                    // Passes a copy of the DOWN event, taken before the framework recycles it.
                    onLongPress(v, downEvent)
                    downEvent.recycle()
                }, LONG_PRESS_TIMEOUT.toLong())

                // Consuming DOWN is needed for the view to receive the later MOVE and UP events.
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (isLongPress) {
                    //we calculate the area which we get moved according to tap axis
                    val deltaXMove = (event.x - tapXPosition).toInt()
                    val deltaYMove = (event.y - tapYPosition).toInt()

                    //now as we touch, then put our finger down a little, we may move from exact tap area
                    //so lets give a margin of 10 points,
                    //if the value exceed that then the user is not trying  to  long press
                    //its simple maths on how to find length of hypotenuse of right angled triangle
                    val distance =
                        (Math.pow(deltaXMove.toDouble(), 2.0) + (Math.pow(deltaYMove.toDouble(), 2.0)))
                    // The distance is squared, so 100 means a 10 pixel radius from the initial
                    // tap.
                    if (distance > 100) {
                        // Removes every pending message on this handler, not only the long press
                        // callback.
                        handler.removeCallbacksAndMessages(null)
                        isLongPress = false
                        return false
                    }
                    return true
                }
                return false
            }

            // Returning false after UP lets an ordinary click go unhandled here.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isLongPress = false
                handler.removeCallbacksAndMessages(null)
                return false
            }

            else -> return false
        }
    }

    abstract fun onLongPress(v: View?, event: MotionEvent?)

    companion object {
        /*
         * Time in milliseconds the finger has to stay on the view before a long press is reported
         */
        @JvmField
        val LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout()
    }
}
