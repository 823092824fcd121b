/*
 * Wraps Timber with four level methods. All of them funnel into log, passing the matching Android
 * priority constant, with throwable optional.
 */
package com.garnelix.ue.centurion.log

import com.garnelix.ue.centurion.utils.TAG
import timber.log.Timber

/**
 * The SDK's log: each line goes to Timber under a tag, given as a string or as the object that
 * logs (its class name).
 */
object CLog {

    fun d(tag: Any, message: String, throwable: Throwable? = null) = log(android.util.Log.DEBUG, tag, message, throwable)

    fun i(tag: Any, message: String, throwable: Throwable? = null) = log(android.util.Log.INFO, tag, message, throwable)

    fun w(tag: Any, message: String, throwable: Throwable? = null) = log(android.util.Log.WARN, tag, message, throwable)

    fun e(tag: Any, message: String, throwable: Throwable? = null) = log(android.util.Log.ERROR, tag, message, throwable)

    private fun log(priority: Int, tag: Any, message: String, throwable: Throwable?) {
        // A String tag is used as it is; any other object is tagged through its TAG, so
        // CLog.d(this, message) logs under the caller's tag.
        Timber.tag(tag as? String ?: tag.TAG).log(priority, throwable, message)
    }
}
