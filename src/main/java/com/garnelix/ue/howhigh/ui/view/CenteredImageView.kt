/*
 * Scales an image so it fits inside the padded view area, centers it horizontally and pins it to
 * the top or bottom edge according to fitType. fitType is read from a styled attribute at
 * construction. The image matrix is recomputed whenever the drawable changes or layout runs.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.garnelix.ue.howhigh.R

class CenteredImageView @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyle: Int = 0) : AppCompatImageView(context, attrs, defStyle) {

    var fitType: FitType = FitType.Top
        set(value) {
            field = value
            // This only redraws. The matrix is recomputed on the next drawable change or layout.
            invalidate()
        }

    enum class FitType {
        Top, Bottom
    }

    init {
        init()
    }

    private fun init() {
        // The MATRIX scale type is needed so that the matrix built in setImageMatrix is the one
        // used for drawing.
        scaleType = ImageView.ScaleType.MATRIX
        context.theme.obtainStyledAttributes(attrs, R.styleable.CenteredImageView, 0, 0).apply {
            // Reads the attribute at index 0 as an enum ordinal: 0 gives Top and 1 gives Bottom.
            fitType = FitType.values()[getInt(0, 0)]
            recycle()
        }
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        setImageMatrix()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        setImageMatrix()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        setImageMatrix()
    }

    private fun setImageMatrix() {
        drawable?.let {
            val matrix: Matrix = imageMatrix
            val d = it

            val w = d.intrinsicWidth
            val h = d.intrinsicHeight

            val width = width - paddingStart - paddingEnd
            val height = height - paddingTop - paddingBottom

            val scale: Float

            val availWidth = width.toFloat()
            val availHeight = height.toFloat()

            val imgWidth = w.toFloat()
            val imgHeight = h.toFloat()

            // The smaller ratio keeps the whole image visible. A 100x50 image in a 200x200 area
            // gets scale 2 and a size of 200x100, with an x offset of 0. With Bottom, the y offset
            // is 200 - 100 = 100.
            scale = Math.min(availHeight / imgHeight, availWidth / imgWidth)
            val y = if (fitType == FitType.Top) 0f else (availHeight - imgHeight * scale)
            matrix.setScale(scale, scale)
            matrix.postTranslate((availWidth - imgWidth * scale) / 2, y)

            imageMatrix = matrix
        }
    }
}
