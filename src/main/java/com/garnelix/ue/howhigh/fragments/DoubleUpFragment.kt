/*
 * Drives the speaker-pairing screen as the view half of a presenter pair. Button clicks and
 * balance drags go to the Koin-provided presenter, and the presenter calls back through
 * IDoubleUpView to switch between the solo, scanning and double-up layouts. The two device views
 * sit in numbered spots of a SpiderFrameLayout: each layout change first reserves the spots, then
 * waits for a global layout pass before it reads spot positions and moves the views. A move that
 * also rescales a view runs as an AnimatorSet attached to that view through AnimationUtils, so a
 * later request can skip it or cancel it. When such a set ends normally, the view switches display
 * mode and goes back to scale 1 around the same center.
 */
package com.garnelix.ue.howhigh.fragments

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.garnelix.ue.boom.core.assetmanager.DeviceColorInfo
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.centurion.utils.equalsFloat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IDoubleUpPresenter
import com.garnelix.ue.howhigh.contract.IDoubleUpView
import com.garnelix.ue.howhigh.databinding.FragmentDoubleUpBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.OnGlobalLayoutSelfRemovingListener
import com.garnelix.ue.howhigh.ui.view.SpiderFrameLayout
import com.garnelix.ue.howhigh.ui.view.UEDeviceView
import com.garnelix.ue.howhigh.utils.AnimationUtils
import com.garnelix.ue.howhigh.utils.getViewCenterX
import com.garnelix.ue.howhigh.utils.getViewCenterY
import com.garnelix.ue.howhigh.utils.setViewCenterX
import com.garnelix.ue.howhigh.utils.setViewCenterY
import com.garnelix.ue.howhigh.utils.showInfoToast
import org.koin.core.inject
import timber.log.Timber

class DoubleUpFragment : HowHighFragment<IDoubleUpPresenter,FragmentDoubleUpBinding>(), IDoubleUpView {

    companion object {
        /**
         * Spot indices passed to reserveSpot and getSpotPosition. showScanning and showSolo pass
         * the literals 0 and 1, which match these values.
         */
        const val LEFT_SPOT_INDEX = 0
        const val RIGHT_SPOT_INDEX = 1
        /**
         * Duration in milliseconds of the move-and-rescale AnimatorSet; it is converted to Long
         * when applied.
         */
        private const val TRANSITION_TIME = 200
        /**
         * The interrupt dialog is shown in childFragmentManager under this tag, and
         * hideInterruptBpDialog finds it again by the same tag.
         */
        private const val INTERRUPT_BP_DIALOG_TAG = "InteruptBPDialogTag"
        /**
         * Attaches an empty Bundle so the fragment's arguments are non-null from creation.
         */
        fun newInstance(): DoubleUpFragment {
            val frag = DoubleUpFragment()
            frag.arguments = Bundle()
            return frag
        }
    }

    /**
     * Resolved lazily from Koin. It supplies the device type for a color code and feeds the device
     * dimension lookup used when rescaling.
     */
    private val deviceInfoProvider by inject<DeviceInfoProvider>()

    /**
     * Taken from Koin when the fragment is constructed. The property is nullable, so every call
     * site uses ?. and simply does nothing while it is null.
     */
    override var presenter: IDoubleUpPresenter? = getKoin().get()

    /**
     * The base fragment calls this to inflate the binding that every method here reads through
     * binding.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDoubleUpBinding
        get() = FragmentDoubleUpBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.startButton.setOnClickListener {
            Timber.i("UI - User pressed start button")
            presenter?.onStartButtonClick()
        }

        binding.endButton.setOnClickListener {
            Timber.i("UI - User pressed end button")
            presenter?.onEndButtonClick()
        }

        binding.getHelpLink.setOnClickListener {
            Timber.i("UI - User pressed gethelp button")
            presenter?.onGetHelpClick()
        }

        // Labels are refreshed on every progress change, including programmatic ones from
        // updateBalance. The presenter hears only changes where fromUser is true, so a value the
        // presenter pushes is not reported back to it.
        binding.balancePanel.balanceSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                updateBalanceLabels(progress)
                if (fromUser) {
                    presenter?.onBalanceSeekBarChanged(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        binding.balancePanel.leftLabel.setOnClickListener {
            Timber.i("UI - User pressed leftLabel button")
            presenter?.onLeftLabelClicked()
        }

        binding.balancePanel.balanceLabel.setOnClickListener {
            Timber.i("UI - User pressed balanceLabel button")
            presenter?.onBalanceLabelClicked()
        }

        binding.balancePanel.rightLabel.setOnClickListener {
            Timber.i("UI - User pressed rightLabel button")
            presenter?.onRightLabelClicked()
        }
        binding.doubleUpPanel.doubleUpButton.setOnClickListener {
            Timber.i("UI - User pressed doubleUp button")
            presenter?.onDoubleUpButtonPressed()
        }
        binding.doubleUpPanel.stereoButton.setOnClickListener {
            Timber.i("UI - User pressed stereo button")
            // Sends the main view's current spot index so the presenter knows which side the main
            // speaker occupies.
            presenter?.onStereoButtonPressed(binding.spiderContainer.getSpot(binding.mainDeviceView))
        }

        binding.swapSpeakersButton.setOnClickListener {
            Timber.i("UI - User pressed swapSpeakers button")
            // Same spot lookup as the stereo button, so the presenter can work out the swapped
            // arrangement from where the main view is now.
            presenter?.onSwapSpeakersButtonPressed(binding.spiderContainer.getSpot(binding.mainDeviceView))
        }

        // Spot positions depend on measured sizes, so the first placement waits for a global
        // layout pass of the container. It keeps whatever spots the container already holds for
        // each view.
        binding.spiderContainer.viewTreeObserver
                .addOnGlobalLayoutListener(object : OnGlobalLayoutSelfRemovingListener(binding.spiderContainer) {
                    override fun onHandleGlobalLayout() {
                        // The layout callback can arrive after the fragment's view is gone, and
                        // then the binding must not be touched.
                        if (this@DoubleUpFragment.view != null) {
                            updateSpeakersPosition(
                                    binding.spiderContainer.getSpot(binding.mainDeviceView),
                                    binding.spiderContainer.getSpot(binding.secondaryDeviceView))
                        }
                    }
                })
    }

    /**
     * Maps the visibility hint onto presenter selection events, so the presenter knows when this
     * page is shown or hidden.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter?.onSelected()
        } else {
            presenter?.onUnSelected()
        }
    }

    override fun onStart() {
        super.onStart()
        // Also reports selection when the fragment starts while already marked visible, a case in
        // which the hint itself does not change.
        if (userVisibleHint) {
            presenter?.onSelected()
        }
    }

    /**
     * Setting progress fires onProgressChanged with fromUser false. That redraws the labels
     * without notifying the presenter.
     */
    override fun updateBalance(progress: Int) {
        binding.balancePanel.balanceSeekBar.progress = progress
    }

    /**
     * Dims the side labels according to the seek position. With a max of 100: at 75, coef is 0.75,
     * giving left 0.5, balance 1-0.75+0.5=0.75 and right 0.75. At 25: left 0.75, balance 0.75,
     * right 0.5. At 50 the else branch runs, giving left 0.5, balance 1.0 and right 0.5. At 0 and
     * at 100 the center label is 0.5 and the near side is fully opaque.
     */
    private fun updateBalanceLabels(value: Int) {
        view?.let {
            val coef = value * 1f / binding.balancePanel.balanceSeekBar.max

            if (value > binding.balancePanel.balanceSeekBar.max / 2) {
                binding.balancePanel.leftLabel.alpha = 0.5f
                if (value == binding.balancePanel.balanceSeekBar.max) {
                    binding.balancePanel.balanceLabel.alpha = 0.5f
                } else {
                    binding.balancePanel.balanceLabel.alpha = 1 - coef + 0.5f
                }
                binding.balancePanel.rightLabel.alpha = coef
            } else {
                binding.balancePanel.leftLabel.alpha = 1 - coef
                if (value == 0) {
                    binding.balancePanel.balanceLabel.alpha = 0.5f
                } else {
                    binding.balancePanel.balanceLabel.alpha = coef + 0.5f
                }
                binding.balancePanel.rightLabel.alpha = 0.5f
            }
        }
    }

    /**
     * Tells the presenter which spot index the main view currently holds in the container.
     */
    override fun getMainSpotMode(): Int =
         binding.spiderContainer.getSpot(binding.mainDeviceView)

    /**
     * Does nothing once the fragment's view is gone, because the binding views would not be
     * usable.
     */
    override fun swapSpeakers(isMasterLeft: Boolean, withAnimation: Boolean) {
        view?.let {
            swapSpeakers(binding.mainDeviceView, binding.secondaryDeviceView, isMasterLeft, withAnimation)
        }
    }

    private fun swapSpeakers(mainSpeakerView: UEDeviceView, secondarySpeakerView: UEDeviceView,
                             isMasterLeft: Boolean, withAnimation: Boolean) {

        // Only logs the current mode; the swap below runs whatever the container's display mode
        // is.
        if (binding.spiderContainer.displayMode !== SpiderFrameLayout.DisplayMode.DoubleUP) {
            Timber.e("Container is not in DOUBLE display mode speakers. Don't swap")
        } else {
            Timber.d("Swap speakers")
        }

        // When isMasterLeft is true, the main view is assigned RIGHT_SPOT_INDEX and the secondary
        // view LEFT_SPOT_INDEX; otherwise the assignment is reversed.
        val leftSpot = if (isMasterLeft) RIGHT_SPOT_INDEX else LEFT_SPOT_INDEX
        val rightSpot = if (isMasterLeft) LEFT_SPOT_INDEX else RIGHT_SPOT_INDEX

        // Spots are reserved first, then positions are read for those spots, so the coordinates
        // reflect the new assignment.
        binding.spiderContainer.reserveSpot(leftSpot, mainSpeakerView)
        binding.spiderContainer.reserveSpot(rightSpot, secondarySpeakerView)
        val leftSpotPos = binding.spiderContainer.getSpotPosition(leftSpot, mainSpeakerView)
        val rightSpotPos = binding.spiderContainer.getSpotPosition(rightSpot, secondarySpeakerView)

        // The animated path also rescales each view to NORMAL mode. The direct path only sets x
        // and y and leaves scale and mode as they are.
        if (withAnimation) {
            playSpeakerMoveAndRescaleAnimation(mainSpeakerView, UEDeviceView.DisplayMode.NORMAL, leftSpotPos.x, leftSpotPos.y)
            playSpeakerMoveAndRescaleAnimation(secondarySpeakerView, UEDeviceView.DisplayMode.NORMAL, rightSpotPos.x, rightSpotPos.y)
        } else {
            mainSpeakerView.x = leftSpotPos.x
            mainSpeakerView.y = leftSpotPos.y

            secondarySpeakerView.x = rightSpotPos.x
            secondarySpeakerView.y = rightSpotPos.y
        }
    }

    /*Returns false if animation was not started*/
    private fun playSpeakerMoveAndRescaleAnimation(view: UEDeviceView, displayMode: UEDeviceView.DisplayMode,
                                           destX: Float, destY: Float): Boolean {

        // Looks up the on-screen size the view should have in the target mode, based on its color
        // code.
        val destScreenSize =  UEDeviceView.getDeviceDimensions(
                displayMode,
                view.deviceColorInfo.code, requireContext(), deviceInfoProvider

        )

        // The target scale is the target size over the current laid-out size. For example, a 300
        // px target on a 200 px wide view gives scaleX 1.5.
        val scaleX = destScreenSize.x * 1f / view.width
        val scaleY = destScreenSize.y * 1f / view.height

        // Already at the target position, scale and mode, so nothing is started and false is
        // returned.
        if (equalsFloat(view.x, destX) && equalsFloat(view.y, destY)
                && equalsFloat(view.scaleX, scaleX) && equalsFloat(view.scaleY, scaleY)
                && view.mode === displayMode) {
            return false
        }

        val existingAnimation = AnimationUtils.getAnimator(view)

        val newAnimValues = arrayOf(destX, destY, scaleX, scaleY)
        // A set attached earlier may still be running. If it targets the same four values it is
        // left alone; otherwise it is cancelled so the two sets do not fight over the same
        // properties.
        if (existingAnimation is AnimatorSet) {
            val existingAnimValues =  AnimationUtils.getAnimatorValue(view)
            if (existingAnimValues != null) {
                // The stored values were attached in the order destX, destY, scaleX, scaleY, so
                // indices 0 to 3 line up with newAnimValues.
                val floatValues = existingAnimValues.filterIsInstance<Float>()
                if (equalsFloat(floatValues[0], newAnimValues[0])
                        && equalsFloat(floatValues[1], newAnimValues[1])
                        && equalsFloat(floatValues[2], newAnimValues[2])
                        && equalsFloat(floatValues[3], newAnimValues[3])) {
                    return false
                }
                // Cancelling sets isCanceled in that set's listener, so its end callback detaches
                // it without resetting the view's scale.
                existingAnimation.cancel()
            }
        }

        // An endless pulse animator kept under the infinity_animation tag is stopped first,
        // because it could otherwise keep changing the view during the move.
        stopPulseAnimation(view)

        // All four properties run together over TRANSITION_TIME milliseconds, so position and
        // scale arrive at the same moment.
        val anim = AnimatorSet()
        anim.playTogether(ObjectAnimator.ofFloat(view, View.X, destX),
                ObjectAnimator.ofFloat(view, View.Y, destY),
                ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY))
        anim.duration = TRANSITION_TIME.toLong()

        anim.addListener(object : AnimatorListenerAdapter() {
            // The cancel callback only sets a flag, because onAnimationEnd also runs after a
            // cancel. Only the end callback detaches the animator and, for a run that was not
            // cancelled, resets the scale.
            internal var isCanceled = false

            override fun onAnimationCancel(animation: Animator) {
                super.onAnimationCancel(animation)
                isCanceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                AnimationUtils.detachAnimatorFromView(view, animation)

                // A set that finished normally is reset to scale 1 in the target mode.
                // An interrupted one leaves the view to whatever replaced it.
                if (!isCanceled) {
                    resetViewScaleAndAdjustBounds(view, displayMode)
                }
            }
        })
        // Attaching the set with its target values is what lets a later call find the set, compare
        // targets and cancel it.
        AnimationUtils.attacheAnimatorToView(view, anim, newAnimValues)
        anim.start()
        return true
    }

    /**
     * Cancels the pulse animator stored in the view's infinity_animation tag and clears the tag,
     * so a second call finds nothing to stop.
     */
    private fun stopPulseAnimation(view: View) {
        val animation = view.getTag(R.id.infinity_animation) as? Animator
        if (animation != null) {
            animation.cancel()
            view.setTag(R.id.infinity_animation, null)
        }
    }

    /**
     * Keeps the two mode buttons mutually exclusive; selectDoubleUpButton does the opposite.
     */
    override fun selectStereoButton() {
        binding.doubleUpPanel.doubleUpButton?.isSelected = false
        binding.doubleUpPanel.stereoButton?.isSelected = true
    }

    override fun selectDoubleUpButton() {
        binding.doubleUpPanel.doubleUpButton?.isSelected = true
        binding.doubleUpPanel.stereoButton?.isSelected = false
    }

    /**
     * Switches to the paired layout: help and host views hidden, the secondary view shown, End
     * offered instead of Start.
     */
    override fun showDoubleUp() {
        view?.let {
            Timber.i("UI - Double up state")
            binding.spiderContainer.displayMode = SpiderFrameLayout.DisplayMode.DoubleUP
            binding.descriptionView.visibility = View.GONE
            binding.scaningHelpView.visibility = View.GONE
            binding.hostNameCloud.visibility = View.GONE
            binding.hostNameCloud.visibility = View.GONE
            binding.secondaryDeviceView.visibility = View.VISIBLE
            binding.endButton.visibility = View.VISIBLE
            binding.startButton.visibility = View.GONE

            // The main view goes to the left spot and the secondary view to the right spot before
            // the layout pass below runs.
            binding.spiderContainer.reserveSpot(LEFT_SPOT_INDEX, binding.mainDeviceView)
            binding.spiderContainer.reserveSpot(RIGHT_SPOT_INDEX, binding.secondaryDeviceView)

            // After layout, each view is animated to its own current x and y in NORMAL mode, so
            // only its scale and mode change here, not its position.
            binding.spiderContainer.viewTreeObserver
                    .addOnGlobalLayoutListener(object : OnGlobalLayoutSelfRemovingListener(binding.spiderContainer) {
                        override fun onHandleGlobalLayout() {
                            if (view != null) {
                                //mainDeviceView
                                playSpeakerMoveAndRescaleAnimation(binding.mainDeviceView, UEDeviceView.DisplayMode.NORMAL, binding.mainDeviceView.x, binding.mainDeviceView.y)
                                //secondaryDeviceView
                                playSpeakerMoveAndRescaleAnimation(binding.secondaryDeviceView, UEDeviceView.DisplayMode.NORMAL, binding.secondaryDeviceView.x, binding.secondaryDeviceView.y)
                            }
                        }
                    })
            // The scanning drawables are stopped and hidden once a second speaker is paired.
            stopScanAnimation()
        }
    }

    /**
     * Both colors are wrapped with the device type that the provider derives from each color code.
     */
    override fun setDevicesColor(mainDeviceColor: Int, secondaryDeviceColor: Int) {
        view?.let {
            binding.mainDeviceView.setDeviceColor(DeviceColorInfo(mainDeviceColor, deviceInfoProvider.getDeviceType(mainDeviceColor)))
            binding.secondaryDeviceView.setDeviceColor(DeviceColorInfo(secondaryDeviceColor, deviceInfoProvider.getDeviceType(secondaryDeviceColor)))
        }
    }

    override fun setHostName(name: String) {
        binding.hostNameCloud?.text = name
    }

    /**
     * Nothing happens without an activity. Only the positive button notifies the presenter; the
     * negative button just logs.
     */
    override fun showInterruptBlockPartyDialog() {
        Timber.i("UI -Show interrupt block party dialog")
        val context = activity
        context?.let {
            it.yesNoAlert {
                titleId = R.string.double_up_interrupt_bp_title
                messageId = R.string.double_up_interrupt_bp_msg
                negative(R.string.general_no) {
                    Timber.i("USER - Interrupt Block Party Cancel")
                }
                positive(R.string.general_continue) {
                    Timber.i("USER - Interrupt Block Party Confirm")
                    presenter?.onInterruptBlockPartyAgreed()
                }
            }?.let {
                it.show(childFragmentManager, INTERRUPT_BP_DIALOG_TAG)
            }
        }
    }

    /**
     * Removes the dialog through a child transaction if it is showing; without it, nothing
     * happens.
     */
    override fun hideInterruptBpDialog() {
        childFragmentManager.findFragmentByTag(INTERRUPT_BP_DIALOG_TAG)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Scanning layout: the container goes to Solo mode, the countdown is shown and both buttons
     * are hidden while the search runs.
     */
    override fun showScanning() {
        view?.let {
            Timber.i("UI - Show Scanning state")
            binding.spiderContainer.displayMode = SpiderFrameLayout.DisplayMode.Solo
            binding.descriptionView.visibility = View.VISIBLE
            binding.hostNameCloud.visibility = View.GONE
            binding.startButton.visibility = View.GONE
            binding.endButton.visibility = View.GONE
            binding.searchingTimerView.visibility = View.VISIBLE
            binding.secondaryDeviceView.visibility = View.GONE

            // Spots are reserved with the literal indices 0 and 1, and the layout callback below
            // places the views in them.
            binding.spiderContainer.reserveSpot(0, binding.mainDeviceView)
            binding.spiderContainer.reserveSpot(1, binding.secondaryDeviceView)
            binding.spiderContainer.viewTreeObserver
                    .addOnGlobalLayoutListener(object : OnGlobalLayoutSelfRemovingListener(binding.spiderContainer) {
                        override fun onHandleGlobalLayout() {
                            if(view != null) {
                                updateSpeakersPosition(0,1)
                            }
                        }
                    })
            startScanAnimation()
        }
    }

    /**
     * Places both views at their spots. Without animation it sets x and y directly; with animation
     * it uses ViewPropertyAnimator, which starts on its own at the platform short animation time.
     * Every caller here leaves withAnimation at false.
     */
    private fun updateSpeakersPosition(mainSpot: Int, secondarySpot: Int, withAnimation: Boolean = false) {
        if(withAnimation) {
            //main device
            binding.mainDeviceView.animate()
                    .x(binding.spiderContainer.getSpotPosition(mainSpot, binding.mainDeviceView).x)
                    .y(binding.spiderContainer.getSpotPosition(mainSpot, binding.mainDeviceView).y)
                    .setDuration(AnimationUtils.getAndroidShortAnimationTime(context))

            //secondary device
            binding.secondaryDeviceView.animate()
                    .x(binding.spiderContainer.getSpotPosition(secondarySpot, binding.secondaryDeviceView).x)
                    .y(binding.spiderContainer.getSpotPosition(secondarySpot, binding.secondaryDeviceView).y)
                    .setDuration(AnimationUtils.getAndroidShortAnimationTime(context))

        } else {
            // The spot position is looked up once for x and again for y; each lookup uses the same
            // spot and view.
            binding.mainDeviceView.x =
                    binding.spiderContainer.getSpotPosition(mainSpot, binding.mainDeviceView).x
            binding.mainDeviceView.y =
                    binding.spiderContainer.getSpotPosition(mainSpot, binding.mainDeviceView).y

            binding.secondaryDeviceView.x =
                    binding.spiderContainer.getSpotPosition(secondarySpot, binding.secondaryDeviceView).x
            binding.secondaryDeviceView.y =
                    binding.spiderContainer.getSpotPosition(secondarySpot, binding.secondaryDeviceView).y
        }
    }

    /**
     * Shows and starts both frame animations. Each image's drawable must be an AnimationDrawable,
     * otherwise the cast throws.
     */
    private fun startScanAnimation() {
        binding.leftAnimation?.visibility = View.VISIBLE
        (binding.leftAnimation?.drawable as AnimationDrawable).start()

        binding.rightAnimation?.visibility = View.VISIBLE
        (binding.rightAnimation?.drawable as AnimationDrawable).start()
    }

    /**
     * Hides and stops both frame animations; it is called from showDoubleUp and showSolo.
     */
    private fun stopScanAnimation() {
        binding.leftAnimation?.let {
            it.visibility = View.GONE
            (it.drawable as AnimationDrawable).stop()
        }
        binding.rightAnimation?.let {
            it.visibility = View.GONE
            (it.drawable as AnimationDrawable).stop()
        }
    }

    /**
     * Fills the countdown text from a format string with the remaining seconds.
     */
    override fun updateScanningCountDown(sec: Int) {
        binding.searchingTimerView?.text = getString(R.string.double_up_searching_text, sec)
    }

    /**
     * Fades the description to 0.4 and reveals the help text below it.
     */
    override fun showScanningHelp() {
        binding.descriptionView?.alpha = 0.4f
        binding.scaningHelpView?.visibility = View.VISIBLE
    }

    /**
     * Solo layout: the host name and Start are visible, and everything about the second speaker or
     * scanning is hidden.
     */
    override fun showSolo() {
        view?.let {
            Timber.i("UI - Show Solo state")
            binding.spiderContainer.displayMode = SpiderFrameLayout.DisplayMode.Solo
            binding.hostNameCloud?.visibility = View.VISIBLE
            binding.descriptionView.visibility = View.GONE
            binding.scaningHelpView.visibility = View.GONE
            binding.searchingTimerView.visibility = View.GONE
            binding.secondaryDeviceView.visibility = View.GONE

            binding.spiderContainer.reserveSpot(0, binding.mainDeviceView)
            binding.spiderContainer.reserveSpot(1, binding.secondaryDeviceView)

            binding.spiderContainer.viewTreeObserver
                    .addOnGlobalLayoutListener(object : OnGlobalLayoutSelfRemovingListener(binding.spiderContainer) {
                        override fun onHandleGlobalLayout() {
                            if(view != null) {
                                updateSpeakersPosition(0,1)
                            }
                        }
                    })
            binding.endButton.visibility = View.GONE
            binding.startButton.visibility = View.VISIBLE
            stopScanAnimation()
        }
    }

    /**
     * The stereo flag is stored on the container before the move animation starts, because
     * showSwapSpeakerBalancePanel reads it when the move ends.
     */
    override fun showDoubleUpControls(isStereo: Boolean) {
        view?.let {
            Timber.i("Show DoubleUp controls")
            binding.doubleUpPanel.root.visibility = View.VISIBLE
            binding.spiderContainer.isInStereoMode = isStereo

            // Moves both views to their spots; the balance panel and swap button appear only after
            // the moves end.
            showSwapDoubleStereoAnimation()
            if (isStereo) {
                binding.doubleUpPanel.stereoButton?.isSelected = true
                binding.doubleUpPanel.doubleUpButton?.isSelected = false
            } else {
                binding.doubleUpPanel.stereoButton?.isSelected = false
                binding.doubleUpPanel.doubleUpButton?.isSelected = true
            }
        }
    }

    /**
     * Each view is animated to the position of the spot it already holds, so any change in stereo
     * mode takes effect in where the spots lie.
     */
    private fun showSwapDoubleStereoAnimation() {
        binding.spiderContainer?.let {
            //move to corresponding pos
            binding.spiderContainer
                    .getSpotPosition(binding.spiderContainer.getSpot(binding.mainDeviceView), binding.mainDeviceView)
                    .let {
                        binding.mainDeviceView.animate()
                                .x(it.x)
                                .y(it.y)
                                .withEndAction {
                                    // Both moves register the same end action, so the panel update
                                    // runs twice. It sets the same visibility each time.
                                    showSwapSpeakerBalancePanel()
                                }
                                .setDuration(AnimationUtils.getAndroidShortAnimationTime(context))
                    }

            //move to corresponding pos
            binding.spiderContainer
                    .getSpotPosition(binding.spiderContainer.getSpot(binding.secondaryDeviceView), binding.secondaryDeviceView)
                    .let {
                        binding.secondaryDeviceView.animate()
                                .x(it.x)
                                .y(it.y)
                                .withEndAction {
                                    showSwapSpeakerBalancePanel()
                                }
                                .setDuration(AnimationUtils.getAndroidShortAnimationTime(context))
                    }
        }
    }

    /**
     * The balance panel and swap button are visible only in stereo mode and are hidden otherwise.
     */
    private fun showSwapSpeakerBalancePanel() {
        binding.balancePanel.root.visibility = if(binding.spiderContainer.isInStereoMode) View.VISIBLE else View.GONE
        binding.swapSpeakersButton.visibility = if(binding.spiderContainer.isInStereoMode) View.VISIBLE else View.GONE
    }

    /**
     * No toast is shown once the fragment has no context.
     */
    override fun showSearchFailed() {
        context?.let {
            Timber.i("UI - Show message DoubleUp discovery failed")
            showInfoToast(R.string.double_up_search_failed_message)
        }
    }

    override fun showSpeakerOutOfRange() {
        context?.let {
            showInfoToast(R.string.double_up_speaker_out_of_range_message)
        }
    }

    /**
     * Hides every double-up control, including the panel and swap button that
     * showSwapSpeakerBalancePanel may have revealed.
     */
    override fun hideDoubleUpControls() {
        Timber.i("UI - Hide doubleup controls")
        binding.doubleUpPanel.root.visibility = View.GONE
        binding.swapSpeakersButton.visibility = View.GONE
        binding.balancePanel.root.visibility = View.GONE
    }

    /**
     * Unlike setDevicesColor, this does not check for a view; it touches the binding directly.
     */
    override fun setMainDeviceColor(color: Int) {
        binding.mainDeviceView.setDeviceColor(DeviceColorInfo(color, deviceInfoProvider.getDeviceType(color)))
    }

    /**
     * Empties the countdown text so no old seconds remain visible.
     */
    override fun clearTimerView() {
        binding.searchingTimerView.text = ""
    }

    /**
     * Runs after a move-and-rescale set ends normally. It swaps the scaled view for one laid out
     * at its real size in the new mode, without a visible jump.
     */
    private fun resetViewScaleAndAdjustBounds(view: UEDeviceView, displayMode: UEDeviceView.DisplayMode) {
        // Nothing to do when the view is already in this mode at scale 1.
        if (view.mode === displayMode && equalsFloat(view.scaleX, 1f)
                && equalsFloat(view.scaleY, 1f)) {
            return
        }

        // The center is read while the view still has its old size and scale, so the view can be
        // re-centred on the same point after its size changes.
        val viewCenterX = getViewCenterX(view)
        val viewCenterY = getViewCenterY(view)
        // Changing the mode changes the view's size, so the fix-up waits for the view's next
        // layout pass.
        view.mode = displayMode
        view.viewTreeObserver.addOnGlobalLayoutListener(object : OnGlobalLayoutSelfRemovingListener(view) {
            override fun onHandleGlobalLayout() {
                if(this@DoubleUpFragment.view != null) {
                    // The mode is checked again because another change may have replaced it before
                    // this layout pass ran.
                    if (view.mode === displayMode) {
                        //recalculate display bounds
                        setViewCenterX(view, viewCenterX)
                        setViewCenterY(view, viewCenterY)
                        // Once the view is laid out at the new mode's size, scale returns to 1, so
                        // its visible size stays close to the size it reached while animating.
                        view.scaleX = 1f
                        view.scaleY = 1f
                    }
                }
            }
        })
    }
}
