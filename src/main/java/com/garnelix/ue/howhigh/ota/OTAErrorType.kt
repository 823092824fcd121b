/*
 * Maps the OTA state in which an update failed to the title and message string resources shown to
 * the user.
 */
package com.garnelix.ue.howhigh.ota

import androidx.annotation.StringRes
import com.garnelix.ue.howhigh.R

enum class OTAErrorType(@StringRes val titleResId: Int, @StringRes val messageResId: Int) {

    DownloadingError(R.string.firmware_update_failed_general_title, R.string.firmware_update_failed_download_error_message),
    CorruptedFileError(R.string.firmware_update_failed_general_title, R.string.firmware_update_failed_corrupted_file_error_message),
    UploadingError(R.string.firmware_update_failed_general_title, R.string.firmware_update_failed_uploading_error_message),
    RestartError(R.string.firmware_update_failed_general_title, R.string.firmware_update_failed_restart_error_message);

    companion object {
        /**
         * All four types share one title and differ only in message. For example, a failure during
         * Flashing gives UploadingError, and any state not listed here, such as a final or unknown
         * one, falls back to CorruptedFileError.
         */
        fun fromOTAState(state: OTAState) = when (state) {
            OTAState.Downloading, OTAState.Init -> DownloadingError
            OTAState.Preparing, OTAState.Flashing, OTAState.BackingUp -> UploadingError
            OTAState.Ready, OTAState.Rebooting -> RestartError
            else -> CorruptedFileError
        }
    }
}
