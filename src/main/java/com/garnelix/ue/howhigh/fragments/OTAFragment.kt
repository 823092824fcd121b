/*
 * Drives the firmware-update screen. A presenter from Koin calls the IOTAView methods here, and
 * each stage method sets the same group of bound views (title, description, progress area,
 * buttons, warnings) to match one step: checking, update available, preparing, uploading,
 * completing, installing, restarting, success. Button clicks go the other way, to the presenter.
 * Failure and low-battery cases open dialogs whose buttons call the presenter again or close the
 * screen. The fragment also keeps a pulsing animator for the charging image and a main-thread
 * handler that rotates progress text, and several stage methods stop both before they change the
 * layout.
 */
package com.garnelix.ue.howhigh.fragments

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.boom.core.centurion.specificName
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IOTAPresenter
import com.garnelix.ue.howhigh.contract.IOTAView
import com.garnelix.ue.howhigh.databinding.FragmentOtaBinding
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.buildAlert
import com.garnelix.ue.howhigh.helper.buildAlertWithMessage
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.utils.updateDialogMessageAlignment
import timber.log.Timber

/**
 * The type arguments bind the base class to the presenter contract and to the generated binding
 * type whose inflater is given below. This class implements the view side of that contract.
 */
class OTAFragment : DeviceReconnectionFragment<IOTAPresenter, FragmentOtaBinding>(),
    IOTAView {

    companion object {
        /**
         * Length in milliseconds of one pass of the pulse. With REVERSE repeat mode, one shrink
         * and grow together take 2000 ms.
         */
        private const val CHARGE_PULSE_ANIMATION_TIME = 1000
        /**
         * Delay in milliseconds between progress-text changes, passed to postDelayed.
         */
        private const val PROGRESS_TEXT_CYCLE_INTERVAL = 5000L

        /**
         * Takes no arguments, so the fragment has no state to restore from a Bundle.
         */
        fun newInstance() = OTAFragment()
    }

    /**
     * Overrides the base inflater with the generated binding's inflate function.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentOtaBinding =
        FragmentOtaBinding::inflate

    /**
     * Resolved from the Koin root scope when the fragment is constructed, with no qualifier or
     * parameters. It is nullable, so every call below goes through ?. and does nothing if it is
     * null.
     */
    override var presenter: IOTAPresenter? =
        getKoin().rootScope.get<IOTAPresenter>(IOTAPresenter::class, null, null)

    /**
     * Null until onViewCreated builds it; the stop and start helpers reuse this one instance.
     */
    private var chargePulseAnimation: ObjectAnimator? = null
    /**
     * Position in cycledProgressText of the text shown now; the runnable advances it before each
     * display.
     */
    private var progressTextIndex = 0
    /**
     * Bound to the main looper, so the posted runnable runs on the UI thread and can write to
     * views.
     */
    private val progressTextHandler = Handler(Looper.getMainLooper())
    private var isCyclingProgressText = false
    /**
     * Holds the last error dialog. Both dialog methods dismiss it before they replace it, so at
     * most one of their dialogs is open at a time.
     */
    private var otaErrorDialog: DialogFragment? = null

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // A new animator is built for each view creation and targets that view's charging image.
        chargePulseAnimation = createChargingPulseAnimation(binding.chargingImage)
        // Each button only forwards to the presenter; the screen changes only when the presenter
        // calls back into a show method.
        binding.installUpdateButton.setOnClickListener { presenter?.onUpdateClicked() }
        binding.finishButton.setOnClickListener { presenter?.onDoneClicked() }
        binding.cancelUpdateButton.setOnClickListener { presenter?.onCancelUpdateClicked() }
    }

    /**
     * Returns true for every back press, whatever the stage.
     */
    override fun onBackPressed(): Boolean = true

    override fun showCheckingForUpdate() {
        // Each stage method returns early when the fragment has no view, so a late call does not
        // touch the binding.
        if (view == null) return
        Timber.i("UI - Checking for updates view.")
        // Stops the pulse and the text rotation so neither keeps changing views this stage hides
        // or reuses.
        stopChargeAnimation()
        stopProgressTextCycling()
        with(binding) {
            titleView.setText(R.string.firmware_update_title_checking_for_updates)
            descriptionView.setText(R.string.firmware_update_description_checking_for_updates)
            progressLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            completeAnimationView.visibility = View.GONE
            chargingImage.visibility = View.GONE
            progressText.setText(R.string.firmware_update_progress_checking_for_updates)
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not move
            // when a later stage shows it.
            finishButton.visibility = View.INVISIBLE
            disclaimerText.visibility = View.GONE
            progressPercentageText.visibility = View.GONE
            textWarning.visibility = View.GONE
            cancelUpdateButton.visibility = View.GONE
        }
    }

    override fun showUpToDate() {
        if (view == null) return
        stopChargeAnimation()
        stopProgressTextCycling()
        with(binding) {
            titleView.setText(R.string.firmware_update_title_up_to_date)
            descriptionView.setText(R.string.firmware_update_description_up_to_date)
            progressLayout.visibility = View.VISIBLE
            // The spinner keeps its space while the completion animation takes its place.
            progressBar.visibility = View.INVISIBLE
            completeAnimationView.visibility = View.VISIBLE
            chargingImage.visibility = View.GONE
            progressText.setText(R.string.firmware_update_progress_up_to_date)
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            finishButton.visibility = View.VISIBLE
            disclaimerText.visibility = View.GONE
            progressPercentageText.visibility = View.GONE
            textWarning.visibility = View.GONE
            cancelUpdateButton.visibility = View.GONE
            // Played only after it has been made visible.
            completeAnimationView.playAnimation()
        }
    }

    override fun showPreparing() {
        if (view == null) return
        // Keeps the display on while the update runs; later stages set it again.
        view?.keepScreenOn = true
        with(binding) {
            titleView.setText(R.string.firmware_update_title_installing)
            descriptionView.setText(R.string.firmware_update_description_installing_cpp)
            progressLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            completeAnimationView.visibility = View.GONE
            chargingImage.visibility = View.GONE
            progressText.visibility = View.VISIBLE
            // Neither animation nor text rotation is stopped here, so this stage changes only the
            // views listed.
            progressText.text = getString(R.string.firmware_update_status_preparing)
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            textWarning.visibility = View.VISIBLE
            cancelUpdateButton.visibility = View.VISIBLE
            // Cancel is allowed while preparing and uploading; the completing stage shows the
            // button but disables it.
            cancelUpdateButton.isEnabled = true
            finishButton.visibility = View.INVISIBLE
            disclaimerText.visibility = View.GONE
            progressPercentageText.visibility = View.GONE
        }
    }

    override fun showUploading(name: String) {
        if (view == null) return
        view?.keepScreenOn = true
        with(binding) {
            titleView.setText(R.string.firmware_update_title_installing)
            descriptionView.setText(R.string.firmware_update_description_installing_cpp)
            progressLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            completeAnimationView.visibility = View.GONE
            chargingImage.visibility = View.GONE
            progressText.visibility = View.VISIBLE
            // The given name fills the placeholder in the uploading status string.
            progressText.text = getString(R.string.firmware_update_status_uploading, name)
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            textWarning.visibility = View.VISIBLE
            cancelUpdateButton.visibility = View.VISIBLE
            cancelUpdateButton.isEnabled = true
            finishButton.visibility = View.INVISIBLE
            disclaimerText.visibility = View.GONE
            progressPercentageText.visibility = View.VISIBLE
            // Starts the counter at 0% so a value left from an earlier run is not shown.
            progressPercentageText.text = getString(R.string.general_percentage, 0)
        }
    }

    /**
     * Changes only the percentage text and expects showUploading to have set up the rest of the
     * layout. For example, 42 is formatted through general_percentage.
     */
    override fun showUploadingProgress(percentage: Int) {
        if (view == null) return
        with(binding) {
            progressPercentageText.visibility = View.VISIBLE
            progressPercentageText.text = getString(R.string.general_percentage, percentage)
        }
    }

    override fun showCompletingUpdates() {
        if (view == null) return
        // Same layout as uploading, but the status text changes and the percentage is hidden.
        view?.keepScreenOn = true
        with(binding) {
            titleView.setText(R.string.firmware_update_title_installing)
            descriptionView.setText(R.string.firmware_update_description_installing_cpp)
            progressLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            completeAnimationView.visibility = View.GONE
            chargingImage.visibility = View.GONE
            progressText.visibility = View.VISIBLE
            progressText.text = getString(R.string.firmware_update_status_completing)
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            textWarning.visibility = View.VISIBLE
            cancelUpdateButton.visibility = View.VISIBLE
            // The cancel button stays visible so the layout does not change, but it cannot be
            // pressed at this point.
            cancelUpdateButton.isEnabled = false
            finishButton.visibility = View.INVISIBLE
            disclaimerText.visibility = View.GONE
            progressPercentageText.visibility = View.GONE
        }
    }

    /**
     * This stage uses the general installing description, not the _cpp one used while preparing,
     * uploading and completing. Only the charge animation is stopped here, not the text rotation.
     */
    override fun showInstalling(isCPPDevice: Boolean) {
        if (view == null) return
        view?.keepScreenOn = true
        stopChargeAnimation()
        with(binding) {
            titleView.setText(R.string.firmware_update_title_installing)
            descriptionView.setText(R.string.firmware_update_description_installing)
            progressLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            completeAnimationView.visibility = View.GONE
            chargingImage.visibility = View.GONE
            progressText.visibility = View.GONE
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            finishButton.visibility = View.INVISIBLE
            disclaimerText.visibility = View.VISIBLE
            // For example, true shows firmware_update_warning and false shows
            // firmware_update_disclaimer_installing.
            disclaimerText.setText(if (isCPPDevice) R.string.firmware_update_warning else R.string.firmware_update_disclaimer_installing)
            // The percentage is shown without being reset, so it keeps its last value until
            // showInstallingProgress sets a new one.
            progressPercentageText.visibility = View.VISIBLE
            textWarning.visibility = View.GONE
            cancelUpdateButton.visibility = View.GONE
        }
    }

    /**
     * Same formatting as the upload progress and the same view, so both stages share one
     * percentage counter.
     */
    override fun showInstallingProgress(percentage: Int) {
        if (view == null) return
        with(binding) {
            progressPercentageText.visibility = View.VISIBLE
            progressPercentageText.text = getString(R.string.general_percentage, percentage)
        }
    }

    override fun hideInstallingProgress() {
        if (view == null) return
        // Hides only the counter; the rest of the installing layout stays as it was.
        binding.progressPercentageText.visibility = View.GONE
    }

    override fun showRestarting() {
        if (view == null) return
        stopChargeAnimation()
        stopProgressTextCycling()
        with(binding) {
            titleView.setText(R.string.firmware_update_title_installing)
            descriptionView.setText(R.string.firmware_update_description_restarting)
            progressLayout.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            completeAnimationView.visibility = View.GONE
            chargingImage.visibility = View.GONE
            progressText.visibility = View.GONE
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            finishButton.visibility = View.INVISIBLE
            disclaimerText.visibility = View.VISIBLE
            disclaimerText.setText(R.string.firmware_update_disclaimer_restarting)
            // The counter stays visible with its last value while the device restarts.
            progressPercentageText.visibility = View.VISIBLE
            textWarning.visibility = View.GONE
            cancelUpdateButton.visibility = View.GONE
        }
    }

    override fun showUpdateAvailable() {
        if (view == null) return
        stopChargeAnimation()
        stopProgressTextCycling()
        with(binding) {
            titleView.setText(R.string.firmware_update_title_update_available)
            descriptionView.setText(R.string.firmware_update_description_update_available)
            // The whole progress area is hidden, so only the title, description and install button
            // show.
            progressLayout.visibility = View.GONE
            progressBar.visibility = View.GONE
            completeAnimationView.visibility = View.GONE
            chargingImage.visibility = View.GONE
            // The text is cleared instead of hidden; its parent layout is already GONE.
            progressText.text = ""
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.VISIBLE
            finishButton.visibility = View.INVISIBLE
            disclaimerText.visibility = View.GONE
            progressPercentageText.visibility = View.GONE
            textWarning.visibility = View.GONE
            cancelUpdateButton.visibility = View.GONE
        }
    }

    override fun showUpdateSuccessful() {
        if (view == null) return
        view?.keepScreenOn = true
        // Sets result code 1 on the host activity, which is delivered to whatever launched it once
        // it finishes.
        activity?.setResult(1)
        hideReconnectionFailedMessage()
        stopChargeAnimation()
        stopProgressTextCycling()
        with(binding) {
            titleView.setText(R.string.firmware_update_title_update_successful)
            descriptionView.setText(R.string.firmware_update_description_update_successful)
            progressLayout.visibility = View.VISIBLE
            progressBar.visibility = View.INVISIBLE
            // The spinner is made INVISIBLE and the completion animation is shown in the same
            // area, as in showUpToDate.
            completeAnimationView.visibility = View.VISIBLE
            chargingImage.visibility = View.GONE
            progressText.visibility = View.VISIBLE
            progressText.setText(R.string.firmware_update_progress_update_successful)
            speakerImage.visibility = View.GONE
            updateRequiredLayout.visibility = View.GONE
            installUpdateButton.visibility = View.GONE
            finishButton.visibility = View.VISIBLE
            disclaimerText.visibility = View.GONE
            progressPercentageText.visibility = View.GONE
            textWarning.visibility = View.GONE
            cancelUpdateButton.visibility = View.GONE
            completeAnimationView.playAnimation()
        }
    }

    override fun showUpdateFailedMessage(isTerminal: Boolean) {
        if (view == null) return
        // Resets and hides the counter so a retried update starts from 0%.
        binding.progressPercentageText.text = getString(R.string.general_percentage, 0)
        binding.progressPercentageText.visibility = View.GONE
        // With no context, no dialog is shown, although the counter has already been reset.
        context?.also { context ->
            val builder =
                if (isTerminal) {
                    val title = getString(R.string.firmware_update_error_title)
                    val body = getString(R.string.firmware_update_error_body)
                    context.buildAlert(title, body)
                        .setCancelable(false)
                        .setPositiveButton(R.string.general_later) { dialog, _ ->
                            Timber.d("Later clicked. Leave OTA")
                            // The dialog is dismissed before the presenter is told, in both
                            // buttons.
                            dialog.dismiss()
                            presenter?.onLaterOTAClicked()
                        }
                } else {
                    val title = getString(R.string.firmware_update_error_title)
                    val body = getString(R.string.firmware_update_error_body)
                    context.buildAlert(title, body)
                        .setCancelable(false)
                        .setPositiveButton(R.string.general_later) { dialog, _ ->
                            Timber.d("Later clicked. Leave OTA")
                            dialog.dismiss()
                            presenter?.onLaterOTAClicked()
                        }
                        .setNegativeButton(getString(R.string.general_retry)) { dialog, _ ->
                            Timber.d("Retry clicked. Go to More Screen for update")
                            dialog.dismiss()
                            presenter?.onRetryOTAClicked()
                        }
                }
            // The alignment helper runs from the show listener, after the dialog has been
            // displayed.
            with(builder.create()) {
                setOnShowListener {
                    this.updateDialogMessageAlignment()
                }
                show()
            }
        }
    }

    override fun showUpdateFailedMessage() {
        // Needs both a context and a fragment manager; if either is null, nothing is shown and the
        // presenter is not called.
        context?.also { context ->
            fragmentManager?.also {
                context.alert {
                    messageId = R.string.firmware_update_description_motorcity_failed
                    cancellable = false
                    positive(R.string.general_ok) {
                        // OK takes the same route as Later in the other failure dialog.
                        presenter?.onLaterOTAClicked()
                    }
                }.show(it)
            }
        }
    }

    override fun showUpdateFailedDialog(
        @StringRes titleResId: Int,
        @StringRes messageResId: Int,
        debugMessage: String
    ) {
        // Only the message is resolved to a string here; the title is passed on as a resource id.
        val messageText = getString(messageResId)
        // dismissAllowingStateLoss lets the old dialog be closed even after the fragment's state
        // has been saved.
        otaErrorDialog?.dismissAllowingStateLoss()
        // If there is no activity, otaErrorDialog becomes null and the show call below is skipped.
        otaErrorDialog = activity?.yesNoAlert {
            titleId = titleResId
            this.message = messageText
            cancellable = false
            positive(R.string.general_ok, true) {
                // OK cancels the dialog and then asks the presenter to close the screen through
                // close().
                it.cancel()
                close()
            }
        }
        // Shown through the child fragment manager, so the dialog is tied to this fragment.
        otaErrorDialog?.show(childFragmentManager, "OTA Error Dialog")
    }

    override fun showLowBatteryMessage(deviceType: DeviceType) {
        // The device type's specific name fills the placeholder in the low-battery warning.
        context?.let { context ->
            val message = getString(
                R.string.firmware_update_low_battery_warning,
                deviceType.specificName(context)
            )
            with(context.buildAlertWithMessage(message).setCancelable(false)
                .setPositiveButton(R.string.general_ok) { dialog, _ ->
                    presenter?.onLaterOTAClicked()
                    dialog.dismiss()
                }.create()
            ) {
                setOnShowListener {
                    this.updateDialogMessageAlignment()
                }
                show()
            }
        }
    }

    override fun showCppLowBatteryMessageDialog() {
        // Same replace-and-show pattern as showUpdateFailedDialog, with fixed title and message
        // resources.
        otaErrorDialog?.dismissAllowingStateLoss()
        otaErrorDialog = activity?.yesNoAlert {
            titleId = R.string.firmware_update_failed_general_title
            messageId = R.string.firmware_update_failed_low_battery_message
            cancellable = false
            positive(R.string.general_ok, true) {
                it.cancel()
                close()
            }
        }
        otaErrorDialog?.show(childFragmentManager, "OTA Error Dialog")
    }

    override fun close() {
        // Closing is left to the presenter.
        presenter?.close()
    }

    override fun closeAfterRebootFail() {
        activity?.run {
            // runOnUiThread makes finish() run on the main thread from whatever thread calls this.
            // With no activity, nothing happens.
            runOnUiThread {
                finish()
            }
        }
    }

    private fun createChargingPulseAnimation(animatedView: ImageView): ObjectAnimator {
        // Each property gets only an end value, so the animation starts from the view's current
        // values. From 1.0 scale and alpha, it shrinks to 0.8 and fades to 0.6 over 1000 ms, then
        // reverses, and repeats without end until cancelled.
        val chargingAnimation = ObjectAnimator.ofPropertyValuesHolder(
            animatedView,
            PropertyValuesHolder.ofFloat("scaleX", 0.8f),
            PropertyValuesHolder.ofFloat("scaleY", 0.8f),
            PropertyValuesHolder.ofFloat("alpha", 0.6f)
        )
        chargingAnimation.duration = CHARGE_PULSE_ANIMATION_TIME.toLong()
        chargingAnimation.repeatCount = ObjectAnimator.INFINITE
        chargingAnimation.repeatMode = ObjectAnimator.REVERSE
        return chargingAnimation
    }

    /**
     * The texts the runnable rotates through, in order.
     */
    private val cycledProgressText = ArrayList<String>()
    private val mProgressTextRunnable: Runnable = object : Runnable {
        override fun run() {
            // Moves forward one step and wraps at the end. With three texts, index 2 becomes (2 +
            // 1) % 3 = 0.
            progressTextIndex = (progressTextIndex + 1) % cycledProgressText.size
            val progressTextToShow = cycledProgressText[progressTextIndex]
            binding.progressText.text = progressTextToShow
            // Posts itself again, so it runs every 5000 ms until its callbacks are removed.
            progressTextHandler.postDelayed(this, PROGRESS_TEXT_CYCLE_INTERVAL)
        }
    }

    private fun stopProgressTextCycling() {
        // Removes any pending post of this runnable, so no text change runs after this.
        progressTextHandler.removeCallbacks(mProgressTextRunnable)
        isCyclingProgressText = false
    }

    private fun stopChargeAnimation() {
        // Cancels only a running pulse. If the animator was never built, this does nothing.
        chargePulseAnimation?.run {
            if (isRunning) cancel()
        }
    }

    private fun startChargeAnimation() {
        // The isRunning check keeps a repeated call from calling start() on a running pulse.
        chargePulseAnimation?.run {
            if (!isRunning) start()
        }
    }
}
