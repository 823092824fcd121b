/*
 * Two checkable options for the alarm's music source. Taps are logged and passed to the presenter,
 * and the checked state changes only when the presenter calls setLastPlayedSelected or
 * setMyLibrarySelected back, never from the click itself. The library choice needs read access to
 * audio: requestExternalStoragePermission either reports a grant at once or asks the system, and
 * onRequestPermissionsResult reports the system's answer. Either way the presenter gets the same
 * granted or denied callback on every path. showPermissionDialog explains the need after a
 * refusal.
 */
package com.garnelix.ue.howhigh.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.boom.core.isPermissionGranted
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IAlarmMusicTypeSelectPresenter
import com.garnelix.ue.howhigh.contract.IAlarmMusicTypeSelectView
import com.garnelix.ue.howhigh.databinding.FragmentAlarmMusicTypeSelectBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import timber.log.Timber

/**
 * The alarm's music source: the last played music or a choice from the phone's library.
 */
class AlarmMusicTypeSelectFragment :
    HowHighFragment<IAlarmMusicTypeSelectPresenter, FragmentAlarmMusicTypeSelectBinding>(),
    IAlarmMusicTypeSelectView {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentAlarmMusicTypeSelectBinding
        get() = FragmentAlarmMusicTypeSelectBinding::inflate

    /**
     * Resolved from Koin when the fragment object is created, before any view exists; every call
     * goes through ?. and is skipped while it is null.
     */
    override var presenter: IAlarmMusicTypeSelectPresenter? = getKoin().get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lastPlayed.setOnClickListener {
            Timber.i("UI - User selected last played alarm music")
            presenter?.onLastPlayedClick()
        }
        binding.myLibrary.setOnClickListener {
            Timber.i("UI - User selected alarm music from library")
            presenter?.onMyLibraryClick()
        }
    }

    /**
     * Both options are set on each call, so exactly one stays checked whatever the previous state
     * was.
     */
    override fun setLastPlayedSelected() {
        binding.lastPlayed.setChecked(true)
        binding.myLibrary.setChecked(false)
    }

    override fun setMyLibrarySelected() {
        binding.lastPlayed.setChecked(false)
        binding.myLibrary.setChecked(true)
    }

    /**
     * OK is given no action. The tag names the dialog within the child fragment manager.
     */
    override fun showPermissionDialog() {
        requireContext().alert {
            titleId = R.string.permission_needed_sdk_31
            message = getString(R.string.permission_denied_text_sdk_31)
            positive(R.string.general_ok)
        }.show(childFragmentManager, PERMISSION_DIALOG_TAG)
    }

    override fun requestExternalStoragePermission() {
        // From Android 13 audio files need READ_MEDIA_AUDIO; older versions use
        // READ_EXTERNAL_STORAGE.
        val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Manifest.permission.READ_MEDIA_AUDIO
        } else {
            Manifest.permission.READ_EXTERNAL_STORAGE
        }
        // This is the same callback as after a system grant, so the presenter need not know
        // whether a prompt was shown.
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
        // Other request codes are left to the base class. An empty result, as for an interrupted
        // request, reports neither outcome.
        if (requestCode == REQUEST_PERMISSION_EXTERNAL_STORAGE && grantResults.isNotEmpty()) {
            // Only the first result is read, since exactly one permission is requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter?.onExternalStoragePermissionGranted()
            } else {
                presenter?.onExternalStoragePermissionDenied()
            }
        }
    }

    companion object {
        /**
         * Identifies this request when its result comes back.
         */
        private const val REQUEST_PERMISSION_EXTERNAL_STORAGE = 201
        private const val PERMISSION_DIALOG_TAG = "alarmMusicPermissionDialog"

        fun newInstance() = AlarmMusicTypeSelectFragment()
    }
}
