/*
 * Lays out a chosen list of control buttons across ViewPager pages, perPage buttons in a
 * horizontal row on each page. One view per enum value is inflated lazily on first use and then
 * reused. Callers therefore reach a button's background and control views through backgroundOf and
 * controlOf, whichever page currently holds it. setControls replaces the order and notifies the
 * pager; since getItemPosition returns POSITION_NONE, every page is rebuilt on each change.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter
import com.garnelix.ue.boom.core.dpToPx
import com.garnelix.ue.howhigh.R
import kotlin.math.ceil

class ControlButtonsPageAdapter(
    val context: Context,
    private val perPage: Int = 3
) : PagerAdapter() {

    /**
     * Each constant pairs a layout with the ids of its background view and its control view inside
     * that layout.
     */
    enum class ControlButton(
        @LayoutRes val layoutId: Int,
        @IdRes val backgroundId: Int,
        @IdRes val control: Int
    ) {
        POWER(R.layout.control_button_power, R.id.powerButton, R.id.powerButtonProgress),
        CHANNEL(
            R.layout.control_button_channel,
            R.id.channelButtonBackground,
            R.id.channelButton
        ),
        BlockParty(
            R.layout.control_button_block_party,
            R.id.blockPartyBackground,
            R.id.blockPartyButton
        ),
        EQ(R.layout.control_button_eq, R.id.eqBackground, R.id.eqButton),
        PartyUp(
            R.layout.control_button_party_up,
            R.id.partyUpBackground,
            R.id.partyUpButton
        ),
        OUTDOOR(
            R.layout.control_button_outdoor,
            R.id.outdoorBackground,
            R.id.outdoorButton
        ),
        MEGAPHONE(
            R.layout.control_button_megaphone,
            R.id.megaphoneBackground,
            R.id.megaphoneButton
        ),
    }

    /**
     * Inflated without a parent, so each view gets its layout params from addView into the page's
     * LinearLayout. That is why the LinearLayout.LayoutParams casts below hold.
     */
    private val views by lazy {
        ControlButton.values().associate { button ->
            button to LayoutInflater.from(context).inflate(button.layoutId, null)
        }
    }

    private var buttons = listOf<ControlButton>()

    fun setControls(list: List<ControlButton>) {
        buttons = list
        notifyDataSetChanged()
    }

    fun <T : View> backgroundOf(c: ControlButton): T? =
        views[c]?.findViewById(c.backgroundId)

    fun <T : View> controlOf(c: ControlButton): T? =
        views[c]?.findViewById(c.control)

    /**
     * Rounds up; for example, 7 buttons with perPage 3 give 3 pages, and no buttons give 0 pages.
     */
    val pageCount: Int get() = ceil(buttons.size.toDouble() / perPage).toInt()

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj as LinearLayout

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layout = LinearLayout(container.context)
        layout.layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        layout.gravity = Gravity.CENTER_HORIZONTAL
        layout.orientation = LinearLayout.HORIZONTAL

        // Page p shows at most perPage buttons starting at index p*perPage; for example, page 2 of
        // 7 buttons holds only the seventh.
        buttons.subList(position * perPage, buttons.size)
            .take(perPage).forEach { button ->
                views[button]?.let { view ->
                    // Button views are shared, so detach them from the page they were on before
                    (view.parent as? ViewGroup)?.removeAllViews()
                    // Margins are set after addView, because the view has layout params only once
                    // it is added.
                    layout.addView(view)
                    (view.layoutParams as LinearLayout.LayoutParams).marginEnd =
                        dpToPx(8f, container.context).toInt()
                    (view.layoutParams as LinearLayout.LayoutParams).marginStart =
                        dpToPx(8f, container.context).toInt()
                }
            }
        container.addView(layout)
        return layout
    }

    override fun getCount(): Int = pageCount

    /**
     * POSITION_NONE makes the pager destroy and recreate every page after notifyDataSetChanged, so
     * pages pick up the new button order.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as LinearLayout)
    }

    /**
     * Returns the button's index in the current order, or -1 when it is not among the set
     * controls.
     */
    fun getControlButtonIndex(button: ControlButton): Int {
        buttons.forEachIndexed { index, it ->
            if (button == it) return index
        }
        return -1
    }
}
