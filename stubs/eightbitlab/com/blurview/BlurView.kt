// Stand-in for BlurView 1.6.x (com.eightbitlab:blurview, served by no registry): a FrameLayout that
// draws its overlay colour over its children instead of a live blur of the view behind it.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

open class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var overlayColor = 0

    init {
        setWillNotDraw(false)
    }

    fun setupWith(rootView: ViewGroup): BlurViewFacade = Facade()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (overlayColor != 0) canvas.drawColor(overlayColor)
    }

    /**
     * rootView, algorithm, radius, clear drawable and auto-update go unused; the library blurs
     * rootView's drawing with them.
     */
    private inner class Facade : BlurViewFacade {
        override fun setFrameClearDrawable(frameClearDrawable: Drawable?) = this
        override fun setOverlayColor(overlayColor: Int): BlurViewFacade {
            this@BlurView.overlayColor = overlayColor
            invalidate()
            return this
        }
        override fun setBlurAlgorithm(algorithm: BlurAlgorithm) = this
        override fun setBlurRadius(radius: Float) = this
        override fun setBlurAutoUpdate(enabled: Boolean) = this
    }
}
