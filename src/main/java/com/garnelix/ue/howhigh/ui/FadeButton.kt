package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/**
 * A button that fades while pressed or disabled, so its state shows without extra art.
 */
class FadeButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        alpha = when {
            !isEnabled -> DISABLED_ALPHA
            isPressed -> PRESSED_ALPHA
            else -> 1f
        }
    }

    private companion object {
        const val PRESSED_ALPHA = 0.5f
        const val DISABLED_ALPHA = 0.3f
    }
}
