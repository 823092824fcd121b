/*
 * Plugs into Timber as a tree; Timber asks isLoggable first, so DEBUG and VERBOSE calls never
 * reach log.
 */
package com.garnelix.ue.howhigh.logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

/**
 * Forwards Timber logs to Crashlytics: messages from INFO up go into the crash log, and
 * throwables logged as WARN or ERROR are recorded as non-fatal exceptions.
 */
class FirebaseTree : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int) = priority >= Log.INFO

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        // A null tag gives a line that starts with ": ".
        crashlytics.log("${tag ?: ""}: $message")
        // An INFO call with a throwable is written as a text line only.
        if (t != null && priority >= Log.WARN) {
            crashlytics.recordException(t)
        }
    }
}
