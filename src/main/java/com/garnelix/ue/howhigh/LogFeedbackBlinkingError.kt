/*
 * Error callback that logs a feedback blinking failure as a warning with the throwable attached.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

internal object LogFeedbackBlinkingError : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.w(error, "MB feedback blinking failed")
    }
}
