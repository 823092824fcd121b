/*
 * Shows the main screen's three pages (speaker controls, party-up navigation and equalizer) in a
 * pager the user cannot swipe, so code switches pages through the show methods. FragmentEnum fixes
 * each page's index, and NavigationPagerAdapter builds one fragment per enum entry keyed by that
 * index, so the enum, the adapter's map and its count must stay in step.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.garnelix.ue.howhigh.fragments.EqualizerRDFragment
import com.garnelix.ue.howhigh.fragments.PartyUpNavigationFragment
import com.garnelix.ue.howhigh.fragments.SpeakerControlsFragment
import com.garnelix.ue.howhigh.fragments.base.BaseFragment

/**
 * Horizontally-scrolling set of fragments for main UI; swiping is disabled.
 */
class NavigationViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeableViewPager(context, attrs) {
    var pagesCount = FragmentEnum.values().size

    init {
        isSwipeable = false
    }

    fun showSpeakerControl() {
        setCurrentItem(FragmentEnum.SPEAKER_HOME.position, false)
    }

    fun showPartyUp() {
        setCurrentItem(FragmentEnum.PARTY_UP.position, false)
    }

    fun showEqualizer() {
        setCurrentItem(FragmentEnum.EQUALIZER.position, false)
    }

    /**
     * The show methods switch without animation, and a request for the page already shown never
     * reaches the base pager.
     */
    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        if (currentItem != item) {
            super.setCurrentItem(item, smoothScroll)
        }
    }

    enum class FragmentEnum(val position: Int) {
        SPEAKER_HOME(0),
        PARTY_UP(1),
        EQUALIZER(2);

        companion object {
            /**
             * Unknown indexes fall back to the first page, so byPosition(7) or byPosition(-1)
             * returns SPEAKER_HOME.
             */
            fun byPosition(position: Int): FragmentEnum {
                return values().firstOrNull {
                    it.position == position
                } ?: SPEAKER_HOME
            }
        }
    }

    class NavigationPagerAdapter(
        fm: FragmentManager,
        withSharedAnim: Boolean,
        speakerDrawable: Drawable?
    ) : FragmentPagerAdapter(fm) {
        private val fragmentMap = mutableMapOf<Int, BaseFragment<*>>()

        init {
            fragmentMap.clear()
            fragmentMap[FragmentEnum.SPEAKER_HOME.position] =
                SpeakerControlsFragment.newInstance(withSharedAnim && speakerDrawable != null).apply {
                    setTransitionDrawable(speakerDrawable)
                }
            fragmentMap[FragmentEnum.PARTY_UP.position] = PartyUpNavigationFragment.newInstance()
            fragmentMap[FragmentEnum.EQUALIZER.position] = EqualizerRDFragment.newInstance(withSharedAnim)

            notifyDataSetChanged()
        }

        /**
         * init fills positions 0 to 2, which matches getCount; any other position throws here.
         */
        override fun getItem(position: Int) = fragmentMap[position]!!

        /**
         * Ids come from the fragment instances' hash codes, with 0 for an empty position.
         */
        override fun getItemId(position: Int) =
            fragmentMap[position]?.hashCode()?.toLong() ?: 0L

        override fun getCount() = FragmentEnum.values().size
    }
}
