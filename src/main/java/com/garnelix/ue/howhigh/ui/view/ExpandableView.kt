/*
 * Builds a title row with an arrow and a content text, and clicking the title shows or hides the
 * content. The title and content come from styled attributes through setters that copy the text
 * into the bound views. A registered listener hears about each expansion but not about collapses.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewExpandableBinding

class ExpandableView : FrameLayout {

    private val binding: ViewExpandableBinding
    private var listener: IOnExpandableViewListener? = null

    constructor(context: Context) : super(context) {
        binding = ViewExpandableBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewExpandableBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The binding is assigned before init because the title and content setters write into it.
        // The property initializers run earlier but set the backing fields without calling the
        // setters.
        binding = ViewExpandableBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs, defStyleAttr, 0)

    }

    private var titleText: String = ""
        set(text) {
            field = text
            binding.titleTextView.text = text
        }

    private var contentText: String = ""
        set(text) {
            field = text
            binding.contentView.text = text
        }

    private fun init(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) {
        // Index 1 supplies the title and index 0 the content, and missing values become empty
        // strings.
        val a = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ExpandableView,
            defStyleAttr, defStyleRes
        )

        titleText = a.getString(1) ?: ""
        contentText = a.getString(0) ?: ""

        binding.titleView.setOnClickListener{ toggleState() }
    }

    fun setOnExpandableViewListener(listener: IOnExpandableViewListener) {
        this.listener = listener
    }

    private fun toggleState() {
        // isShown is false while the content is GONE and also when any ancestor is hidden; either
        // case leads to an expand.
        if (binding.contentView.isShown) {
            slideUp()
        } else {
            slideDown()
        }
    }

    /**
     * The listener is called with this view before the content becomes visible.
     */
    fun slideDown() {
        if (listener != null) {
            listener?.onViewExpand(this)
        }
        binding.arrowIcon.setImageResource(R.drawable.ic_arrow_up)
        binding.contentView.visibility = View.VISIBLE
    }

    fun slideUp() {
        binding.arrowIcon.setImageResource(R.drawable.ic_arrow_down)
        binding.contentView.visibility = View.GONE
    }

    interface IOnExpandableViewListener {
        fun onViewExpand(view: ExpandableView)
    }

}
