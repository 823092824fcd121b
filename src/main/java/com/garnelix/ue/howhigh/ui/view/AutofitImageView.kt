package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.garnelix.ue.howhigh.R

/**
 * ImageView that scales to fill either height or width according to fitWidth property.
 *
 * Uses source image width and height to determine scaling.
 */
class AutofitImageView : AppCompatImageView {

    private var fitWidth = false

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    /**
     * Calculates the width and height and sets them via setMeasuredDimension().
     * One side is taken from the spec and the other is scaled to keep the
     * drawable's aspect ratio.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val currentDrawable = drawable

        if (currentDrawable != null) {
            val boxWidth: Int
            val boxHeight: Int

            if (fitWidth) {
                boxWidth = View.MeasureSpec.getSize(widthMeasureSpec)
                // Fit-width example: a 400px width with a 200x100 drawable gives 400 * 100 / 200 =
                // 200px height. The multiplication comes before the integer division to keep
                // precision.
                boxHeight = boxWidth * currentDrawable.intrinsicHeight / currentDrawable.intrinsicWidth
            } else {
                boxHeight = View.MeasureSpec.getSize(heightMeasureSpec)
                // Fit-height uses the inverse ratio. An intrinsic size of 0, or -1 for drawables
                // without one, makes this result meaningless or divides by zero.
                boxWidth = boxHeight * currentDrawable.intrinsicWidth / currentDrawable.intrinsicHeight
            }

            // MUST call this to store width and height
            setMeasuredDimension(boxWidth, boxHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {

        val typedArray = context.obtainStyledAttributes(
            attrs, R.styleable.AutofitImageView, defStyle, 0)

        // Index 0 is the fit-width flag. By default the height comes from the spec and the width
        // is scaled.
        fitWidth = typedArray.getBoolean(0, false)

        typedArray.recycle()
    }
}
