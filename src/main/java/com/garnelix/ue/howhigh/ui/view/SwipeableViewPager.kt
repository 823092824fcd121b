package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager whose swiping between pages can be turned off; pages then change only through
 * setCurrentItem.
 */
open class SwipeableViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var isSwipeable = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        isSwipeable && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = isSwipeable && super.onTouchEvent(ev)
}
