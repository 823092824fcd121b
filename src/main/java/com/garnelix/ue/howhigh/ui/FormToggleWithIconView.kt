/*
 * A form row that inflates a title, a description, an icon and a switch into this FrameLayout, and
 * fills the title and description from styled attributes when it is built. Switch changes reach
 * the OnToggleListener only while the switch is pressed, so changes made from code are not
 * reported. setCheckedSilent goes further and detaches the listener for the duration of the write.
 * setEnabledView both disables and dims the row, while setSwitchActive only dims the switch.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewFormItemToggleWithIconBinding

class FormToggleWithIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private val binding = ViewFormItemToggleWithIconBinding.inflate(LayoutInflater.from(context), this)
    private var toggleListener: OnToggleListener? = null
    /**
     * The isPressed check filters out changes made from code, such as the isChecked setter, so
     * onToggled fires only for presses on the switch.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (buttonView.isPressed) {
            toggleListener?.onToggled(isChecked)
        }
    }

    init {
        // Initializers and init blocks run in declaration order, so binding and checkedListener
        // already exist here. title and description have no backing field, so calling their
        // setters before their declarations is fine.
        init(attrs, defStyle)
    }

    private fun init(attrs: AttributeSet?, defStyle: Int) {
        val attributes = context.obtainStyledAttributes(
            attrs, R.styleable.FormToggleView, defStyle, 0
        )
        // styleable index 1 holds the title, index 0 the description
        title = attributes.getString(1)
        // A missing or empty attribute leaves the description hidden through its setter.
        description = attributes.getString(0)
        // The TypedArray must be recycled only after both strings have been read.
        attributes.recycle()

        binding.toggleView.setOnCheckedChangeListener(checkedListener)
    }

    var title: String?
        get() = binding.titleView.text.toString()
        set(value) {
            binding.titleView.text = value
        }

    var description: String?
        get() = binding.descriptionView.text.toString()
        set(value) {
            binding.descriptionView.text = value
            // Null or empty text collapses the view with GONE, so it takes no space in the layout.
            binding.descriptionView.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
        }

    fun setOnToggleListener(listener: OnToggleListener) {
        toggleListener = listener
    }

    var isIconVisible: Boolean
        get() = binding.iconNew.visibility == View.VISIBLE
        set(value) {
            binding.iconNew.visibility = if (value) View.VISIBLE else View.GONE
        }

    var isChecked: Boolean
        get() = binding.toggleView.isChecked
        set(value) {
            binding.toggleView.isChecked = value
        }

    var isSwitchEnabled: Boolean
        get() = binding.toggleView.isEnabled
        set(value) {
            binding.toggleView.isEnabled = value
        }

    /**
     * Removing the listener for the write keeps checkedListener from running at all, even if the
     * switch happens to be pressed.
     */
    fun setCheckedSilent(value: Boolean) {
        binding.toggleView.setOnCheckedChangeListener(null)
        binding.toggleView.isChecked = value
        binding.toggleView.setOnCheckedChangeListener(checkedListener)
    }

    /**
     * The icon keeps its alpha; only the title, description and switch are dimmed, and only the
     * switch is disabled.
     */
    fun setEnabledView(value: Boolean) {
        isSwitchEnabled = value
        if (value) {
            binding.titleView.alpha = 1.0F
            binding.descriptionView.alpha = 1.0F
            binding.toggleView.alpha = 1.0F
        } else {
            binding.titleView.alpha = DISABLED_ALPHA
            binding.descriptionView.alpha = DISABLED_ALPHA
            binding.toggleView.alpha = DISABLED_ALPHA
        }
    }

    /**
     * Only the switch's opacity changes; its enabled state and the texts stay as they are.
     */
    fun setSwitchActive(value: Boolean) {
        if (value) {
            binding.toggleView.alpha = 1.0F
        } else {
            binding.toggleView.alpha = DISABLED_ALPHA
        }
    }

    fun interface OnToggleListener {
        fun onToggled(isOn: Boolean)
    }

    companion object {
        private const val DISABLED_ALPHA = 0.15F
    }
}
