/*
 * Shows a rating as five star images, each filled in tenths. setRating turns value into a whole
 * percentage of max, and setStar maps each star's 20-point share of that percentage to one of
 * eleven fill drawables, from empty to full.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.RatingViewBinding

class RatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent places the star images directly inside the FrameLayout.
     */
    private val binding = RatingViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The percentage comes from dividing value by one hundredth of max and truncating: max 100 and
     * value 74 give step 1 and 74 percent. With max zero, a positive value gives Infinity, which
     * toInt turns into Int.MAX_VALUE, and a zero value gives NaN, which becomes 0.
     */
    fun setRating(max: Float, value: Float) {
        val step = max / 100
        val percentages = (value / step).toInt()

        setStar(0, percentages, binding.starFirst)
        setStar(1, percentages, binding.starSecond)
        setStar(2, percentages, binding.starThird)
        setStar(3, percentages, binding.starFourth)
        setStar(4, percentages, binding.starFifth)
    }

    private fun setStar(starNumber: Int, percentages: Int, iv: ImageView) {
        // Each star owns 20 points, so the earlier stars' shares are subtracted. At 74 percent the
        // first three stars get 74, 54 and 34 and show full, the fourth gets 14 and shows the 70
        // drawable, and the fifth gets -6 and shows empty.
        val starRate = percentages - (starNumber * 20)
        // The bands cover every Int, so a star always gets a drawable. Each two-point band is one
        // tenth of a star, and odd values fall into the lower band, so 13 shows 60.
        when (starRate) {
            in 20..Int.MAX_VALUE -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_100
                )
            )
            in 18..19 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_90
                )
            )
            in 16..17 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_80
                )
            )
            in 14..15 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_70
                )
            )
            in 12..13 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_60
                )
            )
            in 10..11 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_50
                )
            )
            in 8..9 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_40
                )
            )
            in 6..7 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_30
                )
            )
            in 4..5 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_20
                )
            )
            in 2..3 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_10
                )
            )
            in Int.MIN_VALUE..1 -> iv.setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    R.drawable.star_rating_0
                )
            )
        }
    }
}
