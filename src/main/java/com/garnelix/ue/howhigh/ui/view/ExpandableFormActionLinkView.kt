/*
 * Builds a row with a title, optional info text, a clickable link and a collapsible content text,
 * all inflated from a view binding. Each constructor inflates the binding before calling init,
 * because init applies styled attributes through the setters and wires click handlers onto the
 * bound views. Clicking the link forwards to the registered OnSelectedListener, and clicking the
 * title toggles the content between shown and hidden while rotating the arrow icon.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewExpandableFormItemActionLinkBinding

class ExpandableFormActionLinkView : FrameLayout {

    private val binding: ViewExpandableFormItemActionLinkBinding
    private var listener: OnSelectedListener? = null

    constructor(context: Context): super(context) {
        binding = ViewExpandableFormItemActionLinkBinding.inflate(LayoutInflater.from(context), this, true)
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet): super(context, attrs) {
        binding = ViewExpandableFormItemActionLinkBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        binding = ViewExpandableFormItemActionLinkBinding.inflate(LayoutInflater.from(context), this, true)
        init(attrs, defStyleAttr)
    }


    /**
     * Empty text hides the info view with GONE so it takes no space, and any other text makes it
     * visible.
     */
    fun setInfo(infoValue: String) {
        binding.info.text = infoValue
        binding.info.visibility = if (TextUtils.isEmpty(infoValue)) View.GONE else View.VISIBLE
    }

    fun setTitle(titleValue: String) {
        binding.title.text = titleValue
    }

    private fun setDescriptionTextColor(color: Int) {
        binding.info.setTextColor(color)
    }

    /**
     * A disabled link does not fire its click listener, so the OnSelectedListener is not called.
     */
    fun setLinkActive(active: Boolean) {
        binding.link.isEnabled = active
    }

    fun setLink(linkValue: String) {
        binding.link.text = linkValue
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; the other visibility
     * setters below take the same constants.
     */
    fun setLinkVisibility(visibility: Int) {
        binding.link.visibility = visibility
    }

    fun setHintVisibility(visibility: Int) {
        binding.hint.visibility = visibility
    }

    fun setHintText(text: String) {
        binding.hint.text = text
    }

    fun setArrowIconVisibility(visibility: Int) {
        binding.arrowIcon.visibility = visibility
    }

    fun setMarkerVisibility(visibility: Int) {
        binding.markerIcon.visibility = visibility
    }

    fun setOnSelectedListener(listener: OnSelectedListener) {
        this.listener = listener
    }

    fun setExpandableContent(content: String) {
        binding.contentView.text = content
    }

    fun init(attrs: AttributeSet?, defStyle: Int) {
        // Attributes are read by index into the styleable array. The string at 6 becomes the
        // title, 3 the info, 5 the link text and 1 the content, while the color at 0 falls back to
        // dark_gray and colors the info text.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableFormActionLinkView, defStyle, 0)
        val title = a.getString(6)
        val info = a.getString(3)
        val action = a.getString(5)
        val color = a.getColor(0, ContextCompat.getColor(context, R.color.dark_gray))
        val content = a.getString(1)

        a.recycle()

        // Strings that were not set leave the layout's own text in place.
        if (title != null) {
            setTitle(title)
        }
        if (info != null) {
            setInfo(info)
        }
        if (action != null) {
            setLink(action)
        }
        if (content != null) {
            setExpandableContent(content)
        }
        setDescriptionTextColor(color)

        // Clicks made before a listener is registered do nothing.
        binding.link.setOnClickListener {
            if (listener != null) {
                listener?.onSelected()
            }
        }

        binding.titleView.setOnClickListener {
            toggleState()
        }
    }

    private fun toggleState() {
        // Content must be non-blank to expand, so a row with blank content stays collapsed.
        // isShown is also false when an ancestor is hidden.
        if (binding.contentView.isShown) {
            hideContent()
        } else {
            if (binding.contentView.text.isNotBlank()) {
                showContent()
            }
        }
    }

    /**
     * The arrow at 270 degrees marks the expanded state, and at 90 degrees the collapsed one.
     */
    fun showContent() {
        binding.arrowIcon.rotation = 270f
        binding.contentView.visibility = View.VISIBLE
    }

    fun hideContent() {
        binding.arrowIcon.rotation = 90f
        binding.contentView.visibility = View.GONE
    }

    fun interface OnSelectedListener {

        fun onSelected()
    }

}
