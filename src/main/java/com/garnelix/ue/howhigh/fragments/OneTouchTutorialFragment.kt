/*
 * Shows a paged tutorial whose pages come from OneTouchTutorialPages for one DeviceType and color,
 * as the IOneTouchTutorialView side of a presenter pair. initTutorialAdapter builds the ViewPager
 * with the nested TutorialPagerAdapter and records pageCount. The Next button asks the presenter
 * to advance, which comes back as goNextPage, and Done passes the presenter a 1-based page number.
 * A page-change listener swaps Next for Done on the last page, and a page transformer plays each
 * page's Lottie animation only while that page is centred.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MusicMenuActivity
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.IOneTouchTutorialPresenter
import com.garnelix.ue.howhigh.contract.IOneTouchTutorialView
import com.garnelix.ue.howhigh.databinding.FragmentOneTouchTutorialBinding
import com.garnelix.ue.howhigh.databinding.FragmentOnetouchTutorialPageBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.OneTouchTutorialColorDependPages
import com.garnelix.ue.howhigh.model.OneTouchTutorialPages
import com.garnelix.ue.howhigh.utils.isRtl

class OneTouchTutorialFragment :
    HowHighFragment<IOneTouchTutorialPresenter, FragmentOneTouchTutorialBinding>(),
    IOneTouchTutorialView {

    /**
     * Set only in initTutorialAdapter. Until then it is 0, so the last-page test in onPageSelected
     * compares against -1 and never matches.
     */
    private var pageCount = 0

    companion object {
        @JvmStatic
        fun newInstance() = OneTouchTutorialFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOneTouchTutorialBinding =
        FragmentOneTouchTutorialBinding::inflate

    /**
     * Resolved from Koin when the fragment object is constructed, before any view exists.
     */
    override var presenter: IOneTouchTutorialPresenter? = getKoin().get()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as BaseActivity<*>).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment can only be hosted by MusicMenuActivity, because this cast throws for any
        // other activity.
        val activity = activity as MusicMenuActivity
        activity.setTitleDropDownVisibility(false)
        binding.nextButton.setOnClickListener {
            presenter?.onNextClicked()
        }
        binding.doneButton.setOnClickListener {
            // currentItem is 0-based, so tapping Done on the third page reports 3.
            presenter?.onGetStartedClicked(binding.viewPager.currentItem + 1)
        }
    }

    override fun goNextPage() {
        if (binding.viewPager.currentItem != pageCount) {
            binding.viewPager.currentItem = binding.viewPager.currentItem + 1
        }
    }

    override fun initTutorialAdapter(deviceType: DeviceType, color: Int) {

        binding.viewPager.adapter = TutorialPagerAdapter(context, deviceType, color)
        pageCount = OneTouchTutorialPages.getPageCount(deviceType)
        // Keeps every page's view alive, so the adapter does not destroy and re-inflate pages, or
        // restart their animations, while the user swipes back and forth.
        binding.viewPager.offscreenPageLimit = pageCount
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageSelected(position: Int) {
                // The last page is index pageCount - 1. For example, with 4 pages Done shows only
                // at index 3 and Next is hidden there. ViewPager does not call this for the
                // initial page, so the buttons start as the layout defines them.
                binding.doneButton.visibility = if (position == pageCount - 1) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                binding.nextButton.visibility = if (position == pageCount - 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }

            }
        })
        //play animation only for visible view
        binding.viewPager.setPageTransformer(true) { page: View, position: Float ->
            if (position == 0.0f) {
                // position is exactly 0 only when the page has settled in the centre. Any partial
                // offset clears the animation.
                page.findViewById<LottieAnimationView>(R.id.animationView).playAnimation()
            } else {
                page.findViewById<LottieAnimationView>(R.id.animationView).clearAnimation()
            }
            // In RTL the whole pager is mirrored by the rotation at the end of this method, and
            // each page is rotated back here so that its content reads normally while the swipe
            // order is reversed.
            if (isRtl)
                page.rotationY = 180f
        }
        if (isRtl)
            binding.viewPager.rotationY = 180f
    }

    override fun onBackPressed(): Boolean {
        return true
    }

    class TutorialPagerAdapter(
        val context: Context?,
        val deviceType: DeviceType,
        val color: Int
    ) : PagerAdapter() {
        /**
         * If context is null, this non-null cast throws when the adapter is constructed.
         */
        private val mLayoutInflater: LayoutInflater =
            context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        override fun getCount(): Int {
            // Uses the same lookup as pageCount in initTutorialAdapter, so the adapter and the
            // fragment agree on which index is the last page.
            return OneTouchTutorialPages.getPageCount(deviceType)
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The key object is the page binding returned by instantiateItem, so its root is
            // compared with the view.
            return view == ((obj as ViewBinding).root as ConstraintLayout)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = FragmentOnetouchTutorialPageBinding.inflate(mLayoutInflater, container, false)
            val pageBriefInfo = OneTouchTutorialPages.getPage(position, deviceType)
            binding.textView.text = context?.getString(pageBriefInfo.titleResId)
            binding.textView2.text = context?.getString(pageBriefInfo.descriptionResId)
            binding.animationView.apply {
                enableMergePathsForKitKatAndAbove(true)
                setLayerType(View.LAYER_TYPE_HARDWARE, null)
                setImageAssetsFolder("onetouchtutorialanimations/assets")
                // -1 makes Lottie loop the animation indefinitely.
                repeatCount = -1
            }
            // A color of -1 means no color is chosen, so the page's default animation is used.
            // Color-dependent pages otherwise pick their file by color.
            val animationFile = if(pageBriefInfo is OneTouchTutorialColorDependPages&&color!=-1){
                pageBriefInfo.getAnimByColor(color)
            } else pageBriefInfo.defaultLottieAnimation

            binding.animationView.setAnimation(animationFile)
            container.addView(binding.root)
            // The binding, not the view, is the page key that isViewFromObject and destroyItem
            // cast back.
            return binding
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // items are page bindings, see instantiateItem
            container.removeView((obj as ViewBinding).root)
        }

    }
}
