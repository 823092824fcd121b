/*
 * Runs a five-page Party Up tutorial in a ViewPager, with a close control and a button that
 * appears only on the last page. Pages come from TutorialPagerAdapter, and PAGE_COUNT ties
 * together the page count, the offscreen limit and the last-page check. In right-to-left layouts
 * the pager is mirrored. Both buttons only forward to the presenter.
 */
package com.garnelix.ue.howhigh.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.garnelix.ue.howhigh.activities.base.HowHighActivity
import com.garnelix.ue.howhigh.contract.IPartyUpTutorialPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpTutorialView
import com.garnelix.ue.howhigh.databinding.ActivityPartyUpTutorialBinding
import com.garnelix.ue.howhigh.fragments.PartyUpTutorialFifthPageFragment
import com.garnelix.ue.howhigh.fragments.PartyUpTutorialFirstPageFragment
import com.garnelix.ue.howhigh.fragments.PartyUpTutorialFourthPageFragment
import com.garnelix.ue.howhigh.fragments.PartyUpTutorialSecondPageFragment
import com.garnelix.ue.howhigh.fragments.PartyUpTutorialThirdPageFragment
import com.garnelix.ue.howhigh.utils.isRtl

class PartyUpTutorialActivity : HowHighActivity<IPartyUpTutorialPresenter, ActivityPartyUpTutorialBinding>(), IPartyUpTutorialView {

    override var presenter: IPartyUpTutorialPresenter? = getKoin().get()
    override val checkBluetoothPermission: Boolean = true
    override val bindingInflater: (LayoutInflater) -> ActivityPartyUpTutorialBinding = ActivityPartyUpTutorialBinding::inflate
    override var statusBarMask: View? = null
        get() = binding.statusBarMask
    override var navigationBarMask: View? = null
        get() = binding.navigationBarMask

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, since a window feature must be requested before any
        // content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        fitSystemWindows(true)
        val viewPager = binding.viewPager

        viewPager.adapter = TutorialPagerAdapter(supportFragmentManager)
        // The limit counts pages on each side of the current one, so 5 keeps all pages alive and
        // none is recreated while swiping.
        binding.viewPager.offscreenPageLimit = TutorialPagerAdapter.PAGE_COUNT
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            // With PAGE_COUNT 5, only position 4 shows the button. ViewPager does not call this
            // for the initial page, so the button's state on page 0 comes from the layout.
            override fun onPageSelected(position: Int) {
                binding.letsPartyButton.visibility = if (position == TutorialPagerAdapter.PAGE_COUNT - 1) View.VISIBLE else View.GONE
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // Rotating the pager 180° about Y reverses the swipe direction. Rotating each page by the
        // same amount flips its content back, so text still reads normally.
        if (isRtl) {
            binding.viewPager.rotationY = 180f
            binding.viewPager.setPageTransformer(false) { page, _ -> page.rotationY = 180f }
        }

        binding.closeView.setOnClickListener { presenter?.onClosePressed() }
        binding.letsPartyButton.setOnClickListener { presenter?.onLetsPartyPressed() }
    }

    /**
     * FragmentPagerAdapter keeps created pages in the fragment manager and calls getItem only for
     * a position that has no fragment yet.
     */
    class TutorialPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * number of pages
         *
         */
        override fun getCount() = PAGE_COUNT

        /**
         * get fragment for the page
         *
         * @param position position to get fragment for
         * @return Fragment
         */
        override fun getItem(position: Int): Fragment = when (position) {
            // Only positions 0 to 4 are requested while getCount is 5, so the else branch falls
            // back to the first page for anything else.
            0 -> PartyUpTutorialFirstPageFragment.newInstance()
            1 -> PartyUpTutorialSecondPageFragment.newInstance()
            2 -> PartyUpTutorialThirdPageFragment.newInstance()
            3 -> PartyUpTutorialFourthPageFragment.newInstance()
            4 -> PartyUpTutorialFifthPageFragment.newInstance()
            else -> PartyUpTutorialFirstPageFragment.newInstance()
        }

        companion object {
            /**
             * Adding a page means raising this and adding a matching branch in getItem; otherwise
             * the new position shows the first page again.
             */
            const val PAGE_COUNT = 5
        }
    }
}
