/*
 * Shows a title with an info line below it. Both texts are read from the title and info attributes
 * at construction and can be changed through the two properties. The info line is hidden whenever
 * its text is null or empty.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewFormItemInfoBinding

/**
 * A view showing a title and an optional info text
 */
class FormInfoView : FrameLayout {
    /**
     * Inflated with this view as parent before the constructor bodies run, so init can set both
     * texts.
     */
    private val binding: ViewFormItemInfoBinding = ViewFormItemInfoBinding.inflate(LayoutInflater.from(context), this);

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    var title: String?
        get() = binding.actionTitle.text.toString()
        set(value) {
            binding.actionTitle.text = value
        }

    var info: String?
        get() = binding.actionInfo.text.toString()
        set(value) {
            binding.actionInfo.text = value
            // Example: setting info to "" or null gives GONE, so the line takes no space. The
            // getter then returns an empty string rather than null.
            binding.actionInfo.visibility = if (value?.isNotEmpty() == true) { View.VISIBLE } else { View.GONE }
        }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.FormInfoView, defStyle, 0)

        title = a.getString(R.styleable.FormInfoView_title)
        info = a.getString(R.styleable.FormInfoView_info)
        a.recycle()
    }

}
