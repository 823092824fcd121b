/*
 * Provides an image view that scales its drawable to fit inside the padded area, centres it
 * horizontally and pins it to the top. Every constructor forces the matrix scale type. The image
 * matrix is recomputed whenever a drawable or resource is set and after each layout, when the
 * view's size is known.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.min

class FitTopImageView : AppCompatImageView {
    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet, defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // The matrix scale type makes the view draw with the image matrix built below instead of
        // applying its own scaling.
        setScaleType(ImageView.ScaleType.MATRIX)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        setImageMatrix()
    }

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        setImageMatrix()
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int
    ) {
        super.onLayout(changed, left, top, right, bottom)
        setImageMatrix()
    }

    // Scales the image to fit the padded bounds, centred horizontally and aligned to the top.
    private fun setImageMatrix() {
        val drawable = drawable ?: return
        val imageMatrix = this.imageMatrix
        val imageHeight = drawable.intrinsicHeight
        val imageWidth = drawable.intrinsicWidth
        val paddedWidth = width - paddingStart - paddingEnd
        var scale = (height - paddingTop - paddingBottom).toFloat() / imageHeight
        // Keeping the smaller of the height and width ratios makes the whole image fit. For
        // example, a 100x100 image in a 400x300 padded area gives min(3, 4) = 3 and a horizontal
        // offset of (400 - 300) / 2 = 50.
        scale = min(scale, paddedWidth.toFloat() / imageWidth)
        imageMatrix.setScale(scale, scale)
        val translation = (paddedWidth - imageWidth * scale) / 2
        imageMatrix.postTranslate(translation, 0f)
        setImageMatrix(imageMatrix)
    }

}
