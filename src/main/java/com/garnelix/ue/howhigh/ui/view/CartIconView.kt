/*
 * A frame holding a cart icon layout whose count badge setCount shows or hides.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.databinding.ViewCartIconBinding

class CartIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewCartIconBinding.inflate(LayoutInflater.from(context), this)

    fun setCount(count: Int) {
        // Zero or a negative count hides the badge background and text and leaves the old text in
        // place. A positive count shows the number, so 3 appears as "3".
        if (count <= 0) {
            binding.countBg.visibility = View.GONE
            binding.count.visibility = View.GONE
        } else {
            binding.count.text = count.toString()
            binding.countBg.visibility = View.VISIBLE
            binding.count.visibility = View.VISIBLE
        }
    }

}
