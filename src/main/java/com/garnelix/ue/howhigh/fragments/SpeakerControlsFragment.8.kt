package com.garnelix.ue.howhigh.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.google.android.material.tabs.TabLayoutMediator
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerControlsPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerControlsView
import com.garnelix.ue.howhigh.databinding.FragmentSpeakerControlsBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.ui.BottomNavigationBar
import com.garnelix.ue.howhigh.ui.adapter.ControlButtonsPageAdapter
import com.garnelix.ue.howhigh.ui.adapter.TutorialPagerAdapter
import timber.log.Timber

class SpeakerControlsFragment: NavigationFragment<ISpeakerControlsPresenter, FragmentSpeakerControlsBinding>(), ISpeakerControlsView {

    override var presenter: ISpeakerControlsPresenter? = null

    private lateinit var micPermissionLauncher: ActivityResultLauncher<String>

    private val pageChangeCallback = SpeakerControlsPageChangeCallback(this)

    private enum class TooltipType {
        ONE_TOUCH,
        TUTORIAL_BUTTONS,
        TUTORIAL_NAVIGATION,
        MEGAPHONE_VOLUME,
        INACTIVE_SPEAKER_FOR_MEGAPHONE,
        INACTIVE_SPEAKER_FOR_VOLUME
    }

    override fun showButtonsTooltip(tutorials: List<TutorialPagerAdapter.Tutorial>) {
        Timber.d("UI - Show control buttons tooltip.")

        // A tooltip already on screen is left as it is. The caller must hide it before showing
        // another.
        if (binding.tutorialTooltip.root.isVisible) return

        // Show the tutorial dialog invisible, set its location and then make him visible.
        binding.tutorialTooltip.root.isInvisible = true
        // Layout anchors and adapter are set before the mask, and the triangle is placed after
        // layout because its position depends on measured views.
        initButtonsTutorial(tutorials)
        showTooltipMask(TooltipType.TUTORIAL_BUTTONS, true)
        // The triangle is placed now only if the pager has laid out and has no layout pending.
        // Otherwise it waits for the next layout.
        if (binding.buttonViewPager.run { isLaidOut && !isLayoutRequested }) {
           // The layout is already calculated. Just move the triangle directly without effect on dialog location.
          tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
        } else {
            // Wait for the layout to be calculated until moving the tooltip dialog triangle since this will effect it's
            // location
            binding.buttonViewPager.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The layout change method is called for each layout change, so just let it be called only one.
                    v.removeOnLayoutChangeListener(this)
                    tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
                }
            })
        }
    }

    override fun hideButtonsTooltip() {
        Timber.d("UI - Hide control buttons tooltip.")
        showTooltipMask(TooltipType.TUTORIAL_BUTTONS, false)

        binding.tutorialTooltip.root.isGone = true
        // Each show registers the callback again in initTutorial, so hiding must unregister it to
        // keep the pager from holding duplicates.
        binding.tutorialTooltip.tutorialPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    override fun showNavigationTooltip(tutorials: List<TutorialPagerAdapter.Tutorial>) {
        Timber.d("UI - Show navigation tooltip.")

        if (binding.tutorialTooltip.root.isVisible) return

        // Show the tutorial dialog invisible, set its location and then make him visible.
        binding.tutorialTooltip.root.isInvisible = true
        initNavigationTutorial(tutorials)
        showTooltipMask(TooltipType.TUTORIAL_NAVIGATION, true)
        if (binding.buttonViewPager.run { isLaidOut && !isLayoutRequested }) {
            // The layout is already calculated. Just move the triangle directly without effect on dialog location.
            tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
        } else {
            // Wait for the layout to be calculated until moving the tooltip dialog triangle since this will effect it's
            // location
            binding.buttonViewPager.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The layout change method is called for each layout change, so just let it be called only one.
                    v.removeOnLayoutChangeListener(this)
                    tutorials[0].toButton()?.let { moveTutorialTriangle(it) }
                }
            })
        }
    }

    override fun hideNavigationTooltip() {
        Timber.d("UI - Hide navigation tooltip.")
        showTooltipMask(TooltipType.TUTORIAL_NAVIGATION, false)

        binding.tutorialTooltip.root.isGone = true
        binding.tutorialTooltip.tutorialPager.unregisterOnPageChangeCallback(pageChangeCallback)
    }

    private fun moveTutorialTriangle(button: ControlButtonsPageAdapter.ControlButton) {
        // PartyUp and EQ point at the bottom navigation bar. Every other button points into the
        // control button pager.
        when(button) {
            // There are no appropriate control buttons in the button panel for these types, so move the triangle
            // to the navigation bar button.
            ControlButtonsPageAdapter.ControlButton.PartyUp,
            ControlButtonsPageAdapter.ControlButton.EQ -> moveNavigationTutorialTriangle(button)
            else -> moveButtonsTutorialTriangle(button)
        }
    }

    private fun moveButtonsTutorialTriangle(button: ControlButtonsPageAdapter.ControlButton) {
        // Move triangle ImageView below the the requested ControlButton view.

        val buttonIndex = getControlsAdapter().getControlButtonIndex(button)

        // The first child of the ViewPager is treated as the RecyclerView holding the pages. The
        // button index is used as a child index of it, so it must point at a child that is
        // attached.
        val recyclerView = binding.buttonViewPager.getChildAt(0) as ViewGroup
        val buttonView = recyclerView.getChildAt(buttonIndex)

        val tooltipBaseWidth = requireContext().resources.getDimensionPixelSize(R.dimen.megaphone_tooltip_width)

        // Adjust the horizontal scale of the tooltip so it will show fully with an small amount of margins.
        // 2 * 25 is the total horizontal margin, 25 on each side.
        val tooltipDialogScale =
            if (binding.root.width > tooltipBaseWidth) 1f
            else binding.root.width / (tooltipBaseWidth + 2f * 25f)

        // A zero-length animation applies the scale at once, through the same property animator
        // used for the triangle.
        binding.tutorialTooltip.root.animate().scaleX(tooltipDialogScale).scaleY(tooltipDialogScale)
            .setDuration(0).start()

        // To position the triangle we need to center it on the button. Prepare the Views for the
        // calculation (by measuring them) then find the center of the button and adjust the location by half the size of the triangle.
        binding.tutorialTooltip.tooltipTriangle.measure(0 , 0)
        // measure(0, 0) is an UNSPECIFIED measure, giving the views' natural size without waiting
        // for a layout pass.
        buttonView.measure(0 , 0)
        val scaledTriangleWidth = binding.tutorialTooltip.tooltipTriangle.measuredWidth * tooltipDialogScale
        // The button centre minus half the triangle, shifted left by the gap that the scaled
        // tooltip leaves on each side of the root. With root 1000, base width 800 and scale 1, the
        // shift is 100.
        var tooltipXPosition = buttonView.let{ it.x + it.measuredWidth / 2f - scaledTriangleWidth / 2f } -
                (binding.root.width - (tooltipBaseWidth * tooltipDialogScale)) / 2f // Adjust location in relation tot he scaled version of the tooltip
        // Multiplying by (2 - scale) widens the offset as the tooltip shrinks, e.g. a scale of 0.9
        // multiplies the offset by 1.1.
        tooltipXPosition *= (2f - tooltipDialogScale) // Compensate for the tooltip scale result.

        // Make the ImageView (the triangle icon) in the right location.
        binding.tutorialTooltip.tooltipTriangle.animate().x(tooltipXPosition).setDuration(0).start()

        // The tooltip was made invisible rather than gone before positioning, so it already had a
        // size during layout. It is shown only after the triangle is placed.
        binding.tutorialTooltip.root.isVisible = true
    }

    private fun moveNavigationTutorialTriangle(button: ControlButtonsPageAdapter.ControlButton) {
        // The position rests on the enum order matching the bar's left-to-right button order.
        val index = when(button) {
            ControlButtonsPageAdapter.ControlButton.EQ -> BottomNavigationBar.BottomNavigationButtonEnum.values().indexOf(
                BottomNavigationBar.BottomNavigationButtonEnum.EQ)
            ControlButtonsPageAdapter.ControlButton.PartyUp -> BottomNavigationBar.BottomNavigationButtonEnum.values().indexOf(
                BottomNavigationBar.BottomNavigationButtonEnum.PARTY_UP)

            // If this is a button that has no appropriate index in the bottom navigation, do ignore
            // the move.
            else -> -1
        }

        // Returning here leaves the tooltip invisible, because it is made visible only after
        // positioning.
        if (index == -1) return

        val tooltipBaseWidth = requireContext().resources.getDimensionPixelSize(R.dimen.megaphone_tooltip_width)

        // Adjust the horizontal scale of the tooltip so it will show fully with an small amount of margins.
        // 2 * 25 is the total horizontal margin, 25 on each side.
        val tooltipDialogScale =
            if (binding.root.width > tooltipBaseWidth) 1f
            else binding.root.width / (tooltipBaseWidth + 2f * 25f)

        binding.tutorialTooltip.root.animate().scaleX(tooltipDialogScale).scaleY(tooltipDialogScale)
            .setDuration(0).start()

        val buttonsCount = BottomNavigationBar.BottomNavigationButtonEnum.values().size
        val sidePadding = requireContext().resources.getDimensionPixelSize(R.dimen.navigation_bar_padding)
        val innerPadding = requireContext().resources.getDimensionPixelSize(R.dimen.navigation_item_padding)

        // Each bar button gets an equal share of the width left after the outer side padding and
        // an inner padding on both sides of every button. Integer division drops the remainder.
        val buttonWidth = (binding.root.width - 2 * sidePadding - 2 * buttonsCount * innerPadding) / buttonsCount

        // Counts back from the right edge to the centre of button index: skip side and inner
        // padding, go to half a button, then step left one full slot (button plus two inner
        // paddings) for every button to its right.
        var tooltipPosition = (binding.root.width - sidePadding - innerPadding - buttonWidth / 2 -
                (buttonsCount - 1 - index) * (buttonWidth + 2 * innerPadding)).toFloat()

        // To position the triangle we need to center it on the matching button in the bottom navigation bar.
        // prepare the Views for the calculation (by measuring them) then find the center of the button and adjust
        // the location by half the size of the triangle.
        binding.tutorialTooltip.tooltipTriangle.measure(0 , 0)
        val triangleWidth = binding.tutorialTooltip.tooltipTriangle.measuredWidth * tooltipDialogScale
        // Same centring and scaled-tooltip shift as for the control buttons, but measured from the
        // bottom bar layout instead of a child view.
        tooltipPosition = tooltipPosition - triangleWidth / 2f -
                (binding.root.width - tooltipBaseWidth * tooltipDialogScale) / 2f
        tooltipPosition *= (2f - tooltipDialogScale) // Compensate for the tooltip scale result.

        // Make the ImageView (the triangle icon) in the right location.
        binding.tutorialTooltip.tooltipTriangle.animate().x(tooltipPosition).setDuration(0).start()

        binding.tutorialTooltip.root.isVisible = true
    }

    private fun initButtonsTutorial(tutorials:  List<TutorialPagerAdapter.Tutorial>) {

        // Change final layout of the tutorial to be placed above the buttons' ViewPager,
        (binding.tutorialTooltip.root.layoutParams as ConstraintLayout.LayoutParams).run {
            // Above the buttons pager. bottomToBottom is cleared because the navigation tooltip
            // sets it and the two anchors would conflict.
            bottomToTop = binding.buttonViewPager.id
            bottomToBottom = ConstraintLayout.LayoutParams.UNSET
        }

        initTutorial(tutorials) {
            presenter?.onButtonsTooltipClosed()
        }

        binding.tutorialTooltip.removeTooltipButton.setOnClickListener {
            Timber.i("UI - User pressed remove control buttons tooltip")
            presenter?.onButtonsTooltipClosed()
        }
    }

    private fun initNavigationTutorial(tutorials: List<TutorialPagerAdapter.Tutorial>) {

        // Change final layout of the tutorial to be placed above the navigation bar,
        (binding.tutorialTooltip.root.layoutParams as ConstraintLayout.LayoutParams).run {
            // Pinned to the parent bottom. The pager anchor set by the buttons tutorial is
            // cleared.
            bottomToTop = ConstraintLayout.LayoutParams.UNSET
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }

        initTutorial(tutorials) {
            presenter?.onNavigationTooltipClosed()
        }

        binding.tutorialTooltip.removeTooltipButton.setOnClickListener {
            Timber.i("UI - User pressed remove navigation tooltip")
            presenter?.onNavigationTooltipClosed()
        }
    }

    private fun initTutorial(tutorials: List<TutorialPagerAdapter.Tutorial>, onClosed: () -> Unit) {
        binding.tutorialTooltip.buttonNext.setText(R.string.general_next)
        binding.tutorialTooltip.buttonPrev.setText(R.string.tutorial_button_previous)

        val pagerAdapter = TutorialPagerAdapter()
        // A copy is submitted, so changes to the caller's list don't reach the adapter.
        pagerAdapter.submitList(tutorials.toMutableList())
        binding.tutorialTooltip.tutorialPager.adapter = pagerAdapter

        binding.tutorialTooltip.tutorialPager.registerOnPageChangeCallback(pageChangeCallback)
        // TabLayoutMediator gives one indicator tab per page. The empty configuration leaves the
        // tabs unlabelled.
        TabLayoutMediator(binding.tutorialTooltip.tabLayout, binding.tutorialTooltip.tutorialPager) { _, _ -> }.attach()

        if (tutorials.size > 1) {
            binding.tutorialTooltip.buttonNext.setOnClickListener {
                with(binding.tutorialTooltip.tutorialPager) {
                    // On the last page, Next closes the tutorial through the caller's callback
                    // instead of paging.
                    if (currentItem == tutorials.size - 1) {
                        onClosed()
                    } else {
                        currentItem += 1
                    }
                }
            }

            binding.tutorialTooltip.buttonPrev.setOnClickListener {
                with(binding.tutorialTooltip.tutorialPager) {
                    // Previous does nothing on the first page.
                    if (currentItem > 0) {
                        currentItem -= 1
                    }
                }
            }
        } else {
            binding.tutorialTooltip.tabLayout.isGone = true
            binding.tutorialTooltip.buttonNext.isGone = true
            binding.tutorialTooltip.buttonPrev.isGone = true
        }
    }

    override fun checkMicPermission() {
        // If the permission is not granted, the result is handled by micPermissionLauncher. The
        // launcher must be registered before this is called, or the lateinit access throws.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED) {
            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            presenter?.onMicPermissionGranted()
        }
    }

    private fun showMicPermissionExplanationDialog() {
        activity?.alert {
            titleId = R.string.megaphone_mic_permission_dialog_title
            messageId = R.string.megaphone_mic_permission_dialog_message
            cancellable = true
            themeStyle = R.style.AllertDialog_Light
            positive(R.string.general_settings) {
                // Open the application's system settings so the user can grant the permission there.
                val context = this@SpeakerControlsFragment.context ?: return@positive
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    // The package URI opens this app's own settings page.
                    setData(Uri.parse("package:${context.packageName}"))
                }.run { context.startActivity(this) }
            }
        }?.show(childFragmentManager, "mic_permission_dialog")
    }
}
