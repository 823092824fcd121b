/*
 * Shows a single section title in an inflated layout. The title comes from the headerTitle
 * attribute when the view is built from XML, and the setters can later replace or recolour it.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewFormItemHeaderBinding

/**
 * A header view for a section
 */
class FormHeaderView : FrameLayout {
    /**
     * Inflated and attached to this view when the field initializes. That happens before any
     * constructor body runs, so init can already write to the title.
     */
    private val binding: ViewFormItemHeaderBinding = ViewFormItemHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }


    fun setTitle(titleValue: String) {
        binding.title.text = titleValue
    }

    fun setTitleTextColor(color: Int) {
        binding.title.setTextColor(color)
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.FormHeaderView, defStyle, 0)

        binding.title.text = a.getString(R.styleable.FormHeaderView_headerTitle)
        // The title is read before recycle, because the TypedArray must not be used once it is
        // returned.
        a.recycle()
    }


}
