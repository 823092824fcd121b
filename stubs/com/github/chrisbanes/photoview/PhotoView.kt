// Stand-in for PhotoView (com.github.chrisbanes:PhotoView, JitPack only, served by no registry): an
// ImageView that scales its picture about the centre and reports double taps to a listener.
package com.github.chrisbanes.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val gestureDetector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

    var maximumScale = 3f

    var scale = 1f
        private set

    /**
     * Ignores animate and clamps to 1..maximumScale, while PhotoView animates when asked and
     * throws for a scale outside its limits.
     */
    fun setScale(scale: Float, animate: Boolean) {
        this.scale = scale.coerceIn(1f, maximumScale)
        scaleX = this.scale
        scaleY = this.scale
    }

    fun setOnDoubleTapListener(listener: GestureDetector.OnDoubleTapListener?) {
        gestureDetector.setOnDoubleTapListener(listener)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
