// Stand-in for PageIndicatorView (com.romandanylyk:pageindicatorview, served by no registry): draws
// one dot per page, the selected one filled, and follows a ViewPager it is given.
package com.rd

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

class PageIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val radius = 4 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var count = 3

    var selection = 0
        set(value) {
            field = value.coerceIn(0, (count - 1).coerceAtLeast(0))
            invalidate()
        }

    fun getCount() = count

    fun setCount(count: Int) {
        this.count = count
        if (selection >= count) selection = (count - 1).coerceAtLeast(0)
        requestLayout()
        invalidate()
    }

    fun setViewPager(pager: ViewPager?) {
        pager ?: return
        pager.adapter?.let { setCount(it.count) }
        selection = pager.currentItem
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selection = position
            }
        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = (count * radius * 4).toInt() + paddingLeft + paddingRight
        val h = (radius * 2).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val cy = height / 2f
        val start = (width - count * radius * 4) / 2f + radius * 2
        for (i in 0 until count) {
            // Colours are fixed and attrs is never read here, while the library takes its selected
            // and unselected colours from its own layout attributes.
            paint.color = if (i == selection) Color.WHITE else Color.GRAY
            canvas.drawCircle(start + i * radius * 4, cy, radius, paint)
        }
    }
}
