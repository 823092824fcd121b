/*
 * Connects the alarm settings screen to its presenter in both directions. User actions on the
 * toggles, time picker, music row and volume control go to the presenter, and the presenter calls
 * back to update those widgets, play or stop a preview, show dialogs, ask for permissions and
 * vibrate. An ExoPlayer and MediaSession are built when the view is created and released when it
 * is destroyed, and audio focus is requested before each playMusic preview and given up when
 * playback stops. A content observer on system settings reports changes of the music stream volume
 * to the presenter; the presenter switches it on and off, and it is unregistered in onDestroy.
 */
package com.garnelix.ue.howhigh.fragments

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession

import com.garnelix.ue.boom.core.alarm.MusicLibraryProvider
import com.garnelix.ue.boom.core.alarm.model.MusicSelection
import com.garnelix.ue.boom.core.isPermissionGranted
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IAlarmSettingsPresenter
import com.garnelix.ue.howhigh.contract.IAlarmSettingsView
import com.garnelix.ue.howhigh.databinding.FragmentAlarmSettingsBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.FormActionView
import com.garnelix.ue.howhigh.ui.FormToggleView
import com.garnelix.ue.howhigh.ui.view.AlarmTimePickerView
import com.garnelix.ue.howhigh.ui.view.AlarmVolumeControllerView

import java.io.IOException

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

import timber.log.Timber

class AlarmSettingsFragment : HowHighFragment<IAlarmSettingsPresenter, FragmentAlarmSettingsBinding>(),
    IAlarmSettingsView {

    /**
     * Holds the permission dialog while it is on screen; a non-null value stops
     * showAlarmPermissionDialog from stacking a second one, and hideAlarmPermissionDialog clears
     * it.
     */
    private var alarmPermissionDialog: DialogFragment? = null
    private var player: ExoPlayer? = null
    private var mediaSession: MediaSession? = null
    /**
     * Set by requestAudioFocus and cleared by releaseAudioFocus, so a non-null value means this
     * fragment still holds focus that must be abandoned.
     */
    private var audioFocusRequest: AudioFocusRequest? = null
    private var volumeObserver: SystemVolumeObserver? = null
    /**
     * Set once the overwrite dialog is shown; showAlarmOverwriteMessage returns early while it is
     * true, and nothing in this class sets it back to false.
     */
    private var isOverwriteDialogShowed = false

    /**
     * Resolved from Koin when the fragment instance is constructed, not when the view is created.
     */
    override var presenter: IAlarmSettingsPresenter? = getKoin().get<IAlarmSettingsPresenter>()

    private val musicLibraryProvider: MusicLibraryProvider by inject()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAlarmSettingsBinding
        get() = FragmentAlarmSettingsBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new player and session are built for each view, because onDestroyView releases them.
        player = ExoPlayer.Builder(requireContext()).build()
        player?.let { player ->
            mediaSession = MediaSession.Builder(requireContext(), player).build()
        }
        // The no-argument Handler binds to the looper of the calling thread, here the main thread,
        // so onChange callbacks run there.
        volumeObserver = SystemVolumeObserver(Handler(), context)

        binding.alarmToggle.setOnToggleListener(object : FormToggleView.OnToggleListener {
            override fun onToggled(on: Boolean) {
                Timber.i("UI - User toggled Alarm to $on")
                presenter?.onAlarmToggled(on)
                // Enables or disables the dependent controls at once, without waiting for the
                // presenter to push the state back.
                setTuningEnabled(on)
            }
        })
        binding.dailyToggle.setOnToggleListener(object : FormToggleView.OnToggleListener {
            override fun onToggled(on: Boolean) {
                Timber.i("UI - User toggled daily to $on")
                presenter?.onDailyToggled(on)
            }
        })
        binding.alarmMusic.setOnSelectedListener(object : FormActionView.OnSelectedListener {
            override fun onSelected() {
                Timber.i("UI - User selected alarm music")
                presenter?.onAlarmMusicSelected()
            }
        })
        binding.volumeControl.setOnPreviewClickListener(object : AlarmVolumeControllerView.IPreviewClickListener {
            override fun onClick() {
                Timber.i("UI - User click on AlarmMusic preview")
                presenter?.onPreviewClick()
            }
        })
        binding.volumeControl.setOnVolumeLevelListener(object : AlarmVolumeControllerView.IVolumeLevelListener {
            override fun onVolumeChange(level: Int) {
                Timber.i("UI - User change AlarmMusic volume level to $level")
                presenter?.onVolumeLevelChange(level, true)
            }
        })
        binding.timePicker.setOnTimePickerListener(object : AlarmTimePickerView.IAlarmTimePickerListener {
            override fun onTimeSet(hourOfDay: Int, minute: Int) {
                Timber.i("UI - User change time to $hourOfDay:$minute")
                presenter?.onTimeSet(hourOfDay, minute)
            }
        })
        // Aligns the dependent controls with the toggle's current state before the presenter sends
        // any values.
        setTuningEnabled(
            isChecked = binding.alarmToggle.isChecked
        )
    }

    override fun showPreview(isPlaying: Boolean) {
        binding.volumeControl.isPlaying = isPlaying
    }

    /**
     * Plays only if audio focus is granted; a refusal returns without playing or notifying the
     * presenter. An empty file list for the selection falls back to the bundled alarm sound, and
     * endListener reports the end of the track.
     */
    override fun playMusic(musicSelection: MusicSelection) {
        context?.let { context ->
            val files = musicLibraryProvider.getFileListBySelection(musicSelection)
            val hasFocus = requestAudioFocus(context)
            if (!hasFocus) return
            player?.let { player ->
                try {
                    player.setAudioAttributes(
                        AudioAttributes.Builder()
                            .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                            .setUsage(C.USAGE_MEDIA).build(),
                        false
                    )
                    // Only the first file of the selection is used for the preview.
                    if (files.isNotEmpty()) {
                        Timber.d("Data source: ${files.first()}")
                        player.setMediaItem(
                            MediaItem.Builder().setUri(Uri.parse(files.first())).build()
                        )
                    } else {
                        val path = getPhoneBackupPath()
                        Timber.d("Data source: ${Uri.parse(path)}")
                        player.setMediaItem(MediaItem.Builder().setUri(Uri.parse(path)).build())
                    }
                    player.playWhenReady = true
                    player.prepare()
                    player.addListener(endListener)
                } catch (e: IOException) {
                    Timber.w("Error while preview alarm music.")
                }
            }
        }
    }

    /**
     * The listener is removed first so that no completion callback reaches the presenter once the
     * preview is stopped; focus is abandoned last, after playback has been halted.
     */
    override fun stopMusic() {
        player?.removeListener(endListener)
        player?.playWhenReady = false
        if (player?.isPlaying == true) player?.stop()
        releaseAudioFocus()
    }

    /**
     * A single shared instance, so removeListener in stopMusic matches the object that playMusic
     * and playPhoneBackup added.
     */
    private val endListener: Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)
            // Only the ended state is forwarded; buffering, ready and idle changes are ignored.
            if (playbackState == Player.STATE_ENDED) presenter?.onMusicComplete()
        }
    }

    /**
     * The alarm toggle itself stays usable; only the time, daily, music and volume controls follow
     * its state.
     */
    fun setTuningEnabled(isChecked: Boolean) {
        binding.timePicker.setEnabledView(isChecked)
        binding.dailyToggle.setEnabledView(isChecked)
        binding.alarmMusic.setEnabledView(isChecked)
        binding.volumeControl.setEnabledView(isChecked)
    }

    override fun onResume() {
        super.onResume()
        activity?.let { fragmentActivity ->
            fragmentActivity.setTitle(getString(R.string.speaker_settings_alarm_title))
        }
        // Read again on each resume because the system 12/24-hour setting can change while the
        // screen is in the background.
        context?.let { context ->
            binding.timePicker.setIs24HourView(DateFormat.is24HourFormat(context))
        }
        // Runs on every resume, so coming back from the exact-alarm settings screen lets the
        // presenter show or hide the permission dialog again.
        presenter?.checkAlarmPermission()
    }

    override fun onStop() {
        super.onStop()
        binding.timePicker.dismissDialog()
    }

    override fun onDestroyView() {
        // Focus is abandoned before the player is released, and only if a request is still held.
        if (audioFocusRequest != null) releaseAudioFocus()
        mediaSession?.release()
        player?.release()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The volume observer outlives the view and is unregistered only when the fragment itself
        // is destroyed.
        disableSystemVolumeObserver()
    }

    override fun setAlarm(enabled: Boolean) {
        Timber.i("UI - Updated alarm to $enabled")
        binding.alarmToggle.setChecked(enabled)
        setTuningEnabled(enabled)
    }

    override fun setDaily(enabled: Boolean) {
        Timber.i("UI - Updated daily to $enabled")
        binding.dailyToggle.setChecked(enabled)
    }

    override fun setAlarmMusic(name: String) {
        Timber.i("UI - Updated alarm music to $name")
        binding.alarmMusic.setInfo(name)
    }

    /**
     * Used when no name is given; the row then shows the fixed last-played text.
     */
    override fun setAlarmMusic() {
        binding.alarmMusic.setInfo(getString(R.string.speaker_settings_alarm_alarm_music_last_played))
    }

    override fun setVolumeLevel(level: Int) {
        Timber.i("UI - Updated volume level to $level")
        binding.volumeControl.setVolumeLevel(level)
    }

    override fun setMaxVolumeLevel(max: Int) {
        Timber.i("UI - Updated max volume level to $max")
        binding.volumeControl.setMaxLevel(max)
    }

    override fun setTime(hourOfDay: Int, minute: Int) {
        Timber.i("UI - Updated time to $hourOfDay $minute")
        binding.timePicker.setTime(hourOfDay, minute)
    }

    override fun showAlarmOverwriteMessage() {
        // Skips the dialog when the fragment is detached or the dialog has already been shown
        // once.
        if (!isAdded || isOverwriteDialogShowed)
            return

        context?.let {
            val dialog = it.yesNoAlert {
                messageId = R.string.alarm_popup_overwrite_message
                positive(R.string.alarm_popup_overwrite_change_alarm, true) {
                    presenter?.onChangeAlarmClicked()
                }
                negative(R.string.general_no) {
                    presenter?.onCancelChangeAlarmClicked()
                }
                // Tapping outside the dialog counts as declining the change.
                onCanceledOnTouchOutside = {
                    presenter?.onCancelChangeAlarmClicked()
                }
            }

            // The flag is set only when a dialog was actually built and shown.
            if (dialog != null) {
                isOverwriteDialogShowed = true
                dialog.show(childFragmentManager, "alarm_overwrite")
            }
        }
    }

    override fun showLowChargeDialog() {
        if (!isAdded)
            return

        context?.let { it ->
            it.yesNoAlert {
                messageId = R.string.speaker_settings_alarm_battery_warning
                positive(R.string.general_ok, true) {
                    // Confirming the warning switches the alarm off and disables the dependent
                    // controls in the view only; the presenter is not called here.
                    binding.alarmToggle.setChecked(false)
                    setTuningEnabled(false)
                }
                // Not cancellable, so OK is the only way to close it.
                cancellable = false
            }
        }?.show(childFragmentManager, "alarm_low_charge")
    }

    override fun showAlarmPermissionDialog() {
        if (alarmPermissionDialog != null) return
        alarmPermissionDialog = requireContext().alert {
            titleId = R.string.speaker_settings_alarm_permission_popup_title
            messageId = R.string.speaker_settings_alarm_permission_popup_description
            negative(R.string.general_cancel) {
                hideAlarmPermissionDialog()
                close()
            }
            positive(R.string.general_settings) {
                // Opens the system screen for granting exact alarms; with autoDismiss and
                // dismissOnStop off, the dialog stays until the presenter calls
                // hideAlarmPermissionDialog after the resume check.
                startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM))
            }
            themeStyle = R.style.AllertDialog_Light
            dismissOnStop = false
            autoDismiss = false
            cancellable = false
        }
        alarmPermissionDialog?.show(childFragmentManager, ALARM_PERMISSION_DIALOG_TAG)
    }

    override fun hideAlarmPermissionDialog() {
        // Dismissing with state loss allowed still works when the fragment's state has already
        // been saved.
        alarmPermissionDialog?.dismissAllowingStateLoss()
        alarmPermissionDialog = null
    }

    override fun requestExternalStoragePermission() {
        // From API 33 audio files are read with READ_MEDIA_AUDIO; older releases use
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // If the permission is already granted, the presenter gets the same callback as after a
        // granted request.
        if (!requireContext().isPermissionGranted(permission))
            requestPermissions(arrayOf(permission), REQUEST_PERMISSION_EXTERNAL_STORAGE)
        else presenter?.onExternalStoragePermissionGranted()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Android can deliver empty results when the request was interrupted, which is then
        // ignored; only the first result is read because one permission is requested.
        if (requestCode == REQUEST_PERMISSION_EXTERNAL_STORAGE && grantResults.isNotEmpty()) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter?.onExternalStoragePermissionGranted()
            } else {
                presenter?.onExternalStoragePermissionDenied()
            }
        }
    }

    /**
     * Puts the bundled alarm sound on the existing player and reuses endListener so its completion
     * reaches the presenter.
     */
    override fun playPhoneBackup() {
        context?.let {
            player?.let { p ->
                p.setMediaItem(MediaItem.Builder().setUri(Uri.parse(getPhoneBackupPath())).build())
                p.playWhenReady = true
                p.prepare()
                p.addListener(endListener)
            }
        }
    }

    /**
     * Builds an android.resource URI from the package name and the numeric id of the raw alarm
     * sound.
     */
    private fun getPhoneBackupPath(): String = "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${requireContext().packageName}/${R.raw.alarm_music}"

    override fun enableSystemVolumeObserver() {
        // Unregistering first keeps the same observer from being registered twice when the
        // presenter enables it repeatedly.
        disableSystemVolumeObserver()
        // Watches every system setting, as descendants are included; SystemVolumeObserver filters
        // out changes that leave the music volume unchanged.
        volumeObserver?.let { systemVolumeObserver ->
            context?.contentResolver?.registerContentObserver(
                Settings.System.CONTENT_URI, true,
                systemVolumeObserver
            )
        }
    }

    override fun disableSystemVolumeObserver() {
        volumeObserver?.let { systemVolumeObserver ->
            context?.contentResolver?.unregisterContentObserver(
                systemVolumeObserver
            )
        }
    }

    override fun vibrate() {
        // VibratorManager exists from API 31; older releases get the Vibrator service directly.
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = requireContext()
                .getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        // From API 29 a predefined heavy click is used; otherwise a waveform with no delay, then
        // 400 ms at amplitude 250, with repeat index -1 so it plays once.
        val vibrationEffect = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
            }
            else -> {
                VibrationEffect.createWaveform(longArrayOf(0L, 400L), intArrayOf(0, 250), -1)
            }
        }
        vibrator.vibrate(vibrationEffect)
    }

    private fun requestAudioFocus(context: Context): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // Transient gain suits a short preview; each call replaces the stored request, so
        // releaseAudioFocus abandons the latest one.
        audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            .setAudioAttributes(
                android.media.AudioAttributes.Builder()
                    .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                    .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setOnAudioFocusChangeListener(audioFocusChangeListener)
            .build()
        // Delayed or failed focus results count as not granted.
        return audioFocusRequest != null && audioManager.requestAudioFocus(audioFocusRequest!!) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private fun releaseAudioFocus() {
        // Does nothing when no request is held, so calling it twice is harmless.
        audioFocusRequest?.let {
            (requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocusRequest(
                it
            )
            audioFocusRequest = null
        }
    }

    /**
     * Only a permanent focus loss reaches the presenter; transient losses and ducking are ignored.
     */
    private val audioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) presenter?.onAudioFocusLoss()
    }

    /**
     * Tracks the music stream volume against the last value seen. For example, with prevVolume 5,
     * a change to 7 reports 7 and stores it; a later unrelated settings change with the volume
     * still at 7 reports nothing.
     */
    inner class SystemVolumeObserver(handler: Handler, val context: Context?) :
        ContentObserver(handler) {
        private var audioManager: AudioManager? = null
        private var prevVolume = 0

        init {
            audioManager = context?.let { it.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
            // The baseline is taken at construction, so a change made before registration is seen
            // as new only if it differs from this value.
            prevVolume = systemVolume
        }

        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val currentVolume = systemVolume

            if (currentVolume != prevVolume) {
                presenter?.onSystemVolumeChanged(currentVolume)
                prevVolume = currentVolume
            }
        }

        private val systemVolume: Int
            get() {
                // Reads 0 when the observer was built without a context and has no AudioManager.
                val volume = audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0
                return volume
            }
    }

    companion object {
        /**
         * Matched in onRequestPermissionsResult to pick out this fragment's storage request.
         */
        private const val REQUEST_PERMISSION_EXTERNAL_STORAGE = 222
        /**
         * Tag under which the permission dialog is added to the child fragment manager.
         */
        private const val ALARM_PERMISSION_DIALOG_TAG = "alarmPermissionDialogTag"

        @JvmStatic
        fun newInstance() = AlarmSettingsFragment()
    }
}
