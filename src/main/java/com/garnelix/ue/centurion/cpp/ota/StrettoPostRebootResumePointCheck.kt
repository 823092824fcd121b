/*
 * Checks the resume point in a sync confirmation and turns it into a Completable. The post-reboot
 * point lets the chain go on; any other point fails it.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage
import com.garnelix.ue.centurion.exception.CenturionException

import io.reactivex.Completable
import io.reactivex.CompletableSource

import timber.log.Timber

internal object StrettoPostRebootResumePointCheck : (UpgradeSyncConfirmationMessage) -> CompletableSource {
    override fun invoke(message: UpgradeSyncConfirmationMessage): CompletableSource {
        // The point is logged before the check, so it also shows up when the check fails.
        Timber.d("Resume point: ${message.resumePoint}")

        // Example: UPGRADE_RESUME_POINT_POST_REBOOT completes at once. Any other value gives a
        // CenturionException that names that value.
        return when (message.resumePoint) {
            StrettoResumePoint.UPGRADE_RESUME_POINT_POST_REBOOT ->
                Completable.complete()

            else ->
                Completable.error(
                    CenturionException("Incorrect resume point. Point: ${message.resumePoint}")
                )
        }
    }
}
