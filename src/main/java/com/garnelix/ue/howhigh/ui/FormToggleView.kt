/*
 * Shows a title, an optional description and a switch, and passes switch changes to an
 * OnToggleListener only when they come from the user. init fills the texts from XML attributes and
 * installs checkedListener, which forwards a change only while the switch reports being pressed.
 * setCheckedSilent removes that listener and reinstalls it around the change. setEnabledView and
 * setSwitchActive dim views through alpha, and setEnabledView also disables the switch.
 */
package com.garnelix.ue.howhigh.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.FrameLayout
import android.widget.TextView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewFormItemToggleBinding

/**
 * A view containing a title, a TextView as description and a switch button.
 *
 */
class FormToggleView : FrameLayout {
    private val binding: ViewFormItemToggleBinding = ViewFormItemToggleBinding.inflate(LayoutInflater.from(context), this)

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }


    var description: String?
        get() = binding.descriptionView.text.toString()
        set(description) {
            binding.descriptionView.text = description
            // Hidden when null or empty, so a toggle without a description lays out with only its
            // title.
            binding.descriptionView.visibility = if (TextUtils.isEmpty(description)) View.GONE else View.VISIBLE
        }

    var title: String?
        get() = binding.titleView.text.toString()
        set(title) {
            binding.titleView.text = title
        }

    fun interface OnToggleListener {
        fun onToggled(on: Boolean)
    }

    private var toggleListener: OnToggleListener? = null


    fun setOnToggleListener(listener: OnToggleListener) {
        toggleListener = listener
    }

    val isChecked: Boolean
        get() = binding.toggleView.isChecked

    fun setChecked(checked: Boolean) {
        binding.toggleView.isChecked = checked
    }

    var isSwitchEnabled: Boolean
        get() = binding.toggleView.isEnabled
        set(enable) {
            binding.toggleView.isEnabled = enable
        }

    @SuppressLint("Recycle")
    private fun init(attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val a: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.FormToggleView, defStyle, 0)

        title = a.getString(R.styleable.FormToggleView_toggleTitle)

        description = a.getString(R.styleable.FormToggleView_toggleDescription)
        a.recycle()

        // checkedListener is declared further down, but every property initializer runs before a
        // secondary constructor body, so it is already set here.
        binding.toggleView.setOnCheckedChangeListener(checkedListener)

    }

    /**
     * Listen for check changes in the toggle button
     */
    private val checkedListener = OnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
        // the toggle action was initiated by user
        if (compoundButton.isPressed) {
            // b is the new checked state. Changes made in code, as through setChecked, normally
            // arrive with isPressed false and are not forwarded.
            toggleListener?.onToggled(b)
        }
    }

    /**
     * This function will change the toggle state without trigger the named on toggle listener
     */
    fun setCheckedSilent(checked: Boolean) {
        binding.toggleView.setOnCheckedChangeListener(null)
        binding.toggleView.isChecked = checked
        // Reinstalling is required; otherwise later user taps would no longer reach
        // toggleListener.
        binding.toggleView.setOnCheckedChangeListener(checkedListener)
    }

    /**
     * Besides enabling or disabling the switch, sets the title, description and switch to full
     * opacity or to 0.15. For example, false leaves all three at 15% opacity.
     */
    fun setEnabledView(enabled: Boolean) {
        isSwitchEnabled = enabled
        if (enabled) {
            binding.titleView.let { view: TextView -> view.alpha = 1f }
            binding.descriptionView.let { view: TextView -> view.alpha = 1f }
            binding.toggleView.let { view -> view.alpha = 1f }
        } else {
            binding.titleView.let { view: TextView -> view.alpha = 0.15f }
            binding.descriptionView.let { view: TextView -> view.alpha = 0.15f }
            binding.toggleView.let { view -> view.alpha = 0.15f }
        }
    }

    /**
     * Only the switch's alpha changes; its enabled state and the texts stay as they are.
     */
    fun setSwitchActive(active: Boolean) {
        if (active) {
            binding.toggleView.let { view -> view.alpha = 1f }
        } else {
            binding.toggleView.let { view -> view.alpha = 0.15f }
        }
    }

}
