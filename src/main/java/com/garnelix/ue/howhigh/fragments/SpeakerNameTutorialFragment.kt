/*
 * Shows a four-page swipeable tutorial about renaming a speaker and hands its button and back
 * events to a presenter. The fragment sets up the pager, the indicator and the buttons when its
 * view is created. The pager gets no pages until initTutorialAdapter supplies the new name, the
 * old name and the device type. The nested adapter builds each page from its position: the first
 * two show the old name or a default name for the device type, the third plays a looping Lottie
 * animation and the fourth shows the new name. The selected page decides which bottom button is
 * visible.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieDrawable
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.ISpeakerNameTutorialPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNameTutorialView
import com.garnelix.ue.howhigh.databinding.FragmentNameSpeakerTutorialBinding
import com.garnelix.ue.howhigh.databinding.LayoutRenameSpeakerTutorialFirstBinding
import com.garnelix.ue.howhigh.databinding.LayoutRenameSpeakerTutorialFourthBinding
import com.garnelix.ue.howhigh.databinding.LayoutRenameSpeakerTutorialSecondBinding
import com.garnelix.ue.howhigh.databinding.LayoutRenameSpeakerTutorialThirdBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.utils.isRtl
import java.util.Locale

class SpeakerNameTutorialFragment : HowHighFragment<ISpeakerNameTutorialPresenter, FragmentNameSpeakerTutorialBinding>(), ISpeakerNameTutorialView {

    override val bindingInflater:
            (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FragmentNameSpeakerTutorialBinding =
        { layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToParent: Boolean ->
            FragmentNameSpeakerTutorialBinding.inflate(layoutInflater, viewGroup, attachToParent)
        }

    /**
     * Resolved from the Koin root scope when the fragment is constructed; being nullable, every
     * call goes through a safe call and is silently skipped if null.
     */
    override var presenter: ISpeakerNameTutorialPresenter? =
        getKoin().rootScope.get(ISpeakerNameTutorialPresenter::class, null, null)

    companion object {
        // Drives the adapter's page count, the indicator dots and the last-page checks, so all
        // three stay in step when it changes.
        private const val PAGES_COUNT = 4

        @JvmStatic
        fun newInstance() = SpeakerNameTutorialFragment()
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setHasOptionsMenu(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // A limit of 4 on either side covers all four pages, so once created no page is
            // destroyed while swiping and the third page's animation is not re-inflated.
            viewPager.offscreenPageLimit = 4
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    //ignore
                }

                override fun onPageSelected(position: Int) {
                    // The last index is PAGES_COUNT - 1, i.e. 3: selecting page 3 shows the
                    // settings button and hides next, and any other page does the reverse.
                    binding.goSettingButton.visibility = if (position == PAGES_COUNT - 1) View.VISIBLE else View.GONE
                    binding.nextButton.visibility = if (position == PAGES_COUNT - 1) View.GONE else View.VISIBLE

                }

                override fun onPageScrollStateChanged(state: Int) {
                    //ignore
                }
            })

            // Rotating the pager 180 degrees about Y reverses the swipe direction for
            // right-to-left locales; each page is rotated a further 180 degrees so its content,
            // turned 360 in total, reads normally again.
            if (isRtl) {
                viewPager.rotationY = 180f
                viewPager.setPageTransformer(
                    false
                ) { page, _ -> page.rotationY = 180f }
            }
            // The indicator is told the count here; any link between it and the pager's position
            // is not made in this file.
            indicator.setCount(PAGES_COUNT)
            goSettingButton.setOnClickListener {
                presenter?.onGoToSettingsClick()
            }
            nextButton.setOnClickListener {
                presenter?.onNextClick()
            }
        }

    }

    override fun initTutorialAdapter(
        newName: String,
        oldName: String?,
        deviceType: DeviceType
    ) {
        // Only the first call builds the adapter; later calls, even with different names or device
        // type, are ignored, so the pages keep the values they were first given.
        if (binding.viewPager.adapter == null) {
            binding.viewPager.adapter =
                TutorialPagerAdapter(context, oldName, newName, deviceType)
        }
    }

    override fun onAttach(context: Context) {
        // Swaps the toolbar's up arrow for a close icon while this fragment is attached; onDetach
        // passes null to reset it. Both casts expect the host to be a BaseActivity.
        super.onAttach(context)
        (activity as BaseActivity<*>).supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_black)
    }

    override fun onBackPressed(): Boolean {
        // Returning true marks back as handled here, so closing the tutorial is left entirely to
        // the presenter.
        presenter?.onCloseClicked()
        return true
    }

    override fun onDetach() {
        (activity as BaseActivity<*>).supportActionBar?.setHomeAsUpIndicator(null)
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Clears the activity title on every resume so no title from a previous screen stays in
        // the toolbar.
        activity?.setTitle("")
    }

    override fun goNextPage() {
        binding.viewPager.apply {
            // Each call moves forward one page, e.g. from 1 to 2; starting at page 0, three calls
            // reach the last page.
            if (currentItem != PAGES_COUNT) {
                currentItem += 1
            }
        }
    }

    /**
     * The context is used both for the inflater and for the default names; the names and device
     * type stay fixed for the adapter's lifetime.
     */
    class TutorialPagerAdapter(
        val context: Context?,
        val oldName: String?,
        val newName: String,
        val deviceType: DeviceType
    ) : PagerAdapter() {

        private val mLayoutInflater: LayoutInflater = LayoutInflater.from(context)

        /**
         * The inflated view itself is returned as the page key, which is why isViewFromObject
         * compares by identity and destroyItem removes that same object.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val pageContainerView = getPageContainerView(container, position)
            container.addView(pageContainerView)
            return pageContainerView
        }

        private fun getPageContainerView(container: ViewGroup, position: Int): View {
            // Positions 1 to 3 have their own layouts, and any other position, in practice 0,
            // falls to the first page.
            return when (position) {
                1 -> {
                    // secondPage
                    val binding =
                        LayoutRenameSpeakerTutorialSecondBinding.inflate(mLayoutInflater, container, false)
                    // If oldName is null, the default name for the device type is shown instead,
                    // e.g. Humboldt gives the capitalised megaboom_3 string.
                    binding.speakerName.text = oldName ?: getNameByType(deviceType)
                    binding.root
                }
                2 -> {
                    // thirdPage
                    LayoutRenameSpeakerTutorialThirdBinding.inflate(
                        mLayoutInflater,
                        container,
                        false
                    ).apply {
                        // The folder where Lottie looks for the image files named in the animation
                        // JSON.
                        lottieAnimation.imageAssetsFolder = "speakernameanimations/assets"
                        // The animation loops forever and starts as soon as the page is inflated,
                        // even if that page is not on screen yet.
                        lottieAnimation.repeatCount = LottieDrawable.INFINITE
                        lottieAnimation.setAnimation(getLottieAnimationByType(deviceType))
                        lottieAnimation.playAnimation()
                    }.root

                }
                3 -> {
                    // forthPage
                    val binding =
                        LayoutRenameSpeakerTutorialFourthBinding.inflate(mLayoutInflater, container, false)
                    binding.speakerName.text = newName
                    binding.root
                }
                else -> {
                    // firstPage
                    val binding =
                        LayoutRenameSpeakerTutorialFirstBinding.inflate(mLayoutInflater, container, false)
                    binding.speakerName.text = oldName ?: getNameByType(deviceType)
                    binding.root
                }
            }
        }

        /**
         * The two Mendocino variants share a string, as do the two MotorCity variants; any type
         * not listed falls back to the same string as Kora.
         */
        private fun getNameByType(deviceType: DeviceType): String {
            val deviceName = when (deviceType) {
                DeviceType.Mendocino, DeviceType.MendocinoCR -> context!!.getString(R.string.speaker_name_boom_3)
                DeviceType.MendocinoPlus -> context!!.getString(R.string.speaker_name_men_plus)
                DeviceType.Humboldt -> context!!.getString(R.string.speaker_name_megaboom_3)
                DeviceType.HumboldtPlus -> context!!.getString(R.string.speaker_name_hum_plus)
                DeviceType.Kora -> context!!.getString(R.string.speaker_name_boom)
                DeviceType.Maximus -> context!!.getString(R.string.speaker_name_boom2)
                DeviceType.Titus -> context!!.getString(R.string.speaker_name_megaboom)
                DeviceType.MotorCity, DeviceType.MotorCityPlus -> context!!.getString(R.string.speaker_name_motorcity)
                DeviceType.Puccini -> context!!.getString(R.string.speaker_name_puccini)
                DeviceType.Chopin -> context!!.getString(R.string.speaker_name_chopin)
                else -> context!!.getString(R.string.speaker_name_boom)
            }

            // Capitalises only the first character, using Locale.ROOT so the device language does
            // not change the result, e.g. "boom 3" becomes "Boom 3"; an empty name is returned as
            // is, because deviceName[0] would throw.
            return if (deviceName.isNotEmpty()) {
                deviceName[0].toString().uppercase(Locale.ROOT) + deviceName.substring(1)
            } else {
                deviceName
            }
        }

        private fun getLottieAnimationByType(deviceType: DeviceType): String {

            // Both MotorCity variants share one animation file, and every unlisted type uses the
            // default third.json.
            return when (deviceType) {
                DeviceType.MotorCity,
                DeviceType.MotorCityPlus -> "speakernameanimations/third_mc.json"
                DeviceType.Puccini -> "speakernameanimations/third_puccini.json"
                DeviceType.Chopin -> "speakernameanimations/third_chopin.json"
                else -> "speakernameanimations/third.json"
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The key is cast to ConstraintLayout, so each page layout's root must be one for
            // removal to work.
            container.removeView(obj as ConstraintLayout?)
        }

        override fun getCount(): Int {
            // Fixed at PAGES_COUNT, so getPageContainerView is only asked for positions 0 to 3.
            return PAGES_COUNT
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }
    }
}
