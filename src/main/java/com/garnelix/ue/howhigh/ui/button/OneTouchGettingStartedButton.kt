/*
 * Compound view that inflates its own layout and passes its enabled state on to a button and two
 * text views.
 */
package com.garnelix.ue.howhigh.ui.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnelix.ue.howhigh.databinding.ViewOneTouchGetStartedBinding

class OneTouchGettingStartedButton : ConstraintLayout {
    /**
     * A val with no initializer, so each secondary constructor must assign it; all three inflate
     * the same layout.
     */
    private val binding: ViewOneTouchGetStartedBinding

    constructor(context: Context) : super(context) {
        // The two-argument inflate adds the layout's views straight into this ConstraintLayout.
        binding = ViewOneTouchGetStartedBinding.inflate(
            LayoutInflater.from(getContext()),
            this
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(
        context,
        attrs
    ) {
        binding = ViewOneTouchGetStartedBinding.inflate(
            LayoutInflater.from(getContext()),
            this
        )
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = ViewOneTouchGetStartedBinding.inflate(
            LayoutInflater.from(getContext()),
            this
        )
    }

    override fun setEnabled(enabled: Boolean) {
        // ViewGroup.setEnabled does not cascade to children, so the three child views are set here
        // to match.
        super.setEnabled(enabled)
        binding.removeOneTouchButton.isEnabled = enabled
        binding.oneTouchTitleText.isEnabled = enabled
        binding.getStartedLinkText.isEnabled = enabled
    }

}
