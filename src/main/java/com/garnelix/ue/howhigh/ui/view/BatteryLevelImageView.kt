/*
 * Shows a battery icon from an inflated layout, switching between a level bar and a charging icon
 * and dimming its parts when disabled. Each constructor inflates the layout into this frame, so
 * binding is set before any property setter can run. isShadow picks which charging icon appears,
 * but it is read only when isCharging changes, so it must be set before isCharging.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewBatteryBinding

class BatteryLevelImageView : FrameLayout {

    constructor(context: Context) : super(context) {
        binding = ViewBatteryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewBatteryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewBatteryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Assigned once in each constructor rather than here, which Kotlin permits because the class
     * has no primary constructor.
     */
    private val binding: ViewBatteryBinding

    var isShadow: Boolean = false

    var isCharging: Boolean = false
        set(value) {
            // Skips the work when the value is unchanged; because the default is false, setting
            // false first leaves every visibility as the layout defines it.
            if (value != field) {
                // While charging, exactly one of the two charging icons shows, chosen by isShadow.
                // While not charging, both icons are hidden and the bar, top and background show.
                binding.chargingIco.visibility =
                    if (value && !isShadow) View.VISIBLE
                    else View.GONE
                binding.chargingIcoShadow.visibility =
                    if (value && isShadow) View.VISIBLE
                    else View.GONE
                binding.progressView.visibility =
                    if (!value) View.VISIBLE
                    else View.GONE
                binding.batteryTop.visibility =
                    if (!value) View.VISIBLE
                    else View.GONE
                binding.backgroundNormal.visibility =
                    if (!value) View.VISIBLE
                    else View.GONE

                field = value
            }
        }

    var batteryLevel: Int = 100
        set(value) {
            // Clamps to 0..100 for drawing only, so 130 draws as 100 and -5 as 0. The field keeps
            // the unclamped value.
            val visibleValue = if (value > 100) 100 else value
            val level = if (visibleValue < 0) 0 else visibleValue

            val progressLayoutParams = binding.progressView.layoutParams
            // Bar height scales with the level. If the dimension is 200 px and the level is 45,
            // the height is 200 * 45 / 100 = 90 px. Multiplying before dividing keeps integer
            // precision.
            progressLayoutParams.height =
                resources.getDimensionPixelSize(R.dimen.battery_progress_h) * level / 100
            // Assigning the params back makes the view lay out again with the new height.
            binding.progressView.layoutParams = progressLayoutParams

            // Top border of battery indicator (inside)
            with(binding.batteryTop) {
                // Only a full level uses the dark top color.
                if (level < 100) {
                    setBackgroundColor(resources.getColor(R.color.light_gray_d9))
                } else {
                    setBackgroundColor(resources.getColor(R.color.dark_gray_22))
                }
            }

            field = value
        }

    override fun setEnabled(enabled: Boolean) {
        // Disabled parts drop to 40% alpha, while backgroundNormal keeps its alpha in both states.
        super.setEnabled(enabled)
        if (enabled) {
            with(binding) {
                progressView.alpha = 1f
                chargingIco.alpha = 1f
                chargingIcoShadow.alpha = 1f
                batteryTop.alpha = 1f
            }
        } else {
            with(binding) {
                progressView.alpha = .4f
                chargingIco.alpha = .4f
                chargingIcoShadow.alpha = .4f
                batteryTop.alpha = .4f
            }
        }
    }
}
