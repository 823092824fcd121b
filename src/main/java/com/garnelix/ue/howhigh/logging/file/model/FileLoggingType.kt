/*
 * Each entry holds a Log priority as its floor; for example Warning accepts WARN, ERROR and ASSERT
 * but rejects INFO.
 */
package com.garnelix.ue.howhigh.logging.file.model

import android.util.Log

/**
 * Which Timber priorities a FileLoggingTree writes: the given one and above.
 */
enum class FileLoggingType(private val minPriority: Int) {
    Verbose(Log.VERBOSE),
    Debug(Log.DEBUG),
    Info(Log.INFO),
    Warning(Log.WARN),
    Error(Log.ERROR);

    fun isSupportPriority(priority: Int) = priority >= minPriority
}
