/*
 * Shows the speaker-disconnected screen: a muted, looping animation that fills the view, help and
 * connect buttons, and a work-profile alert. Button clicks and the work-profile check go to a
 * presenter taken from Koin at construction, which answers through showWorkProfileDialog and
 * hideWorkProfileDialog. The video starts in onResume, pauses in onStop and is torn down in
 * onDestroyView. The alert is dismissed on each pause and may be shown again after the check on
 * the next resume.
 */
package com.garnelix.ue.howhigh.fragments

import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.base.BaseActivity
import com.garnelix.ue.howhigh.contract.ISpeakerDisconnectedPresenter
import com.garnelix.ue.howhigh.contract.ISpeakerDisconnectedView
import com.garnelix.ue.howhigh.databinding.SpeakerDisconnectedFragmentBinding
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.utils.getStatusBarHeight

class SpeakerDisconnectedFragment : DeviceReconnectionFragment<ISpeakerDisconnectedPresenter, SpeakerDisconnectedFragmentBinding>(), ISpeakerDisconnectedView {

    companion object {
        private const val WORK_PROFILE_DIALOG_TAG = "workProfileDialogTag"

        @JvmStatic
        fun newInstance(): SpeakerDisconnectedFragment {
            return SpeakerDisconnectedFragment()
        }
    }

    private var workProfileDialog: DialogFragment? = null

    override var presenter: ISpeakerDisconnectedPresenter? = null

    override val bindingInflater: GetInflater<SpeakerDisconnectedFragmentBinding>
        get() = SpeakerDisconnectedFragmentBinding::inflate

    init {
        // Resolved from the Koin root scope when the fragment is constructed, so the presenter is
        // already set before any lifecycle callback runs.
        presenter = getKoin().rootScope.get<ISpeakerDisconnectedPresenter>()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        (activity as? BaseActivity<*>)?.fitSystemWindows(false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding.ueLogo.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Adds a top margin equal to the status bar height, which moves the logo down below
            // the status bar.
            setMargins(0, requireContext().getStatusBarHeight(binding), 0, 0)
        }

        (activity as BaseActivity<*>).supportActionBar?.apply {
            setDisplayShowTitleEnabled(false)
            setDisplayShowCustomEnabled(false)
            setDisplayHomeAsUpEnabled(false)
        }

        binding.help.setOnClickListener { presenter?.onHelpClick() }

        binding.connectSpeaker.setOnClickListener { presenter?.onConnectSpeakerClick() }

        val videoUri = "android.resource://${requireContext().packageName}/${R.raw.connect_speaker_animation}"

        binding.videoView.apply {

            // With AUDIOFOCUS_NONE the view requests no audio focus, and the volume is set to zero
            // once prepared, so the animation plays silently.
            setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            setVideoURI(Uri.parse(videoUri))
            setOnPreparedListener { mp ->

                val videoRatio = mp.videoWidth / mp.videoHeight.toFloat()

                val screenRatio = binding.videoView.width / binding.videoView.height.toFloat()

                // Scale the video so that it fills the view without distortion
                val scaleX = videoRatio / screenRatio
                // Example: a 1920x1080 video has ratio 1.78 and a 1080x1920 view has 0.5625, so
                // scaleX is about 3.16 and the view is widened; a video narrower than the view
                // gives scaleX below 1 and is stretched vertically by 1/scaleX instead.
                if (scaleX >= 1f) {
                    binding.videoView.scaleX = scaleX
                } else {
                    binding.videoView.scaleY = 1f / scaleX
                }
                mp.setVolume(0f, 0f)
            }
        }

        // Restarting on completion makes the animation loop; this listener is removed in
        // onDestroyView before playback stops, so teardown does not restart it.
        binding.videoView.setOnCompletionListener { binding.videoView.start() }
    }

    override fun onResume() {
        super.onResume()
        binding.videoView.start()
        presenter?.checkWorkProfile()
    }

    override fun onPause() {
        super.onPause()
        // The dialog is dismissed on pause; checkWorkProfile in onResume can show it again.
        hideWorkProfileDialog()
    }

    override fun onStop() {
        binding.videoView.pause()
        super.onStop()
    }

    override fun onDestroyView() {
        binding.videoView.setOnCompletionListener(null)
        binding.videoView.stopPlayback()
        super.onDestroyView()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Clearing the menu and the up indicator leaves the action bar with no items or back arrow
        // on this screen.
        menu.clear()
        (activity as BaseActivity<*>).supportActionBar?.apply {
            setHomeAsUpIndicator(null)
            setDisplayHomeAsUpEnabled(false)
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun showWorkProfileDialog() {
        // Creates at most one alert, and only while the view exists; if there is no activity,
        // nothing is shown.
        if (workProfileDialog == null && view != null) {
            val fragmentActivity = activity ?: return
            val dialog = fragmentActivity.alert {
                messageId = R.string.speaker_disconnected_work_profile_dialog_message
                themeStyle = R.style.AllertDialog_Light
                positive(R.string.general_ok) { presenter?.onWorkProfileDialogClicked() }
                dismissOnStop = false
                autoDismiss = false
                cancellable = false
            }
            workProfileDialog = dialog
            dialog.show(fragmentActivity.supportFragmentManager, WORK_PROFILE_DIALOG_TAG)
        }
    }

    override fun hideWorkProfileDialog() {
        // Clearing the field lets showWorkProfileDialog build a new alert later;
        // dismissAllowingStateLoss also works after the state has been saved.
        workProfileDialog?.dismissAllowingStateLoss()
        workProfileDialog = null
    }
}
