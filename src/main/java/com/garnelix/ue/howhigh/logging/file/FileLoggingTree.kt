/*
 * A Timber tree that filters messages by FileLoggingType and hands the accepted ones to a private
 * java.util.logging logger, whose only added handler is the file handler it receives.
 */
package com.garnelix.ue.howhigh.logging.file

import android.content.Context
import android.util.Log
import com.garnelix.ue.howhigh.logging.file.model.FileLoggingType
import timber.log.Timber
import java.util.logging.FileHandler
import java.util.logging.Level
import java.util.logging.Logger

class FileLoggingTree(val context: Context, val type: FileLoggingType, fileHandler: FileHandler) : Timber.DebugTree() {

    private val logger = FileLogger.getLogger("FileLoggingTree").apply {
        level = Level.ALL
        addHandler(fileHandler)
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (type.isSupportPriority(priority)) {
            // Tag and message are joined with the delimiter so FileLoggingFormatter can split them
            // again. A null tag becomes empty.
            logger.log(fromPriorityToLevel(priority), "${tag ?: ""}$LogSplitDelimiter$message")
            if (t != null) {
                logger.log(fromPriorityToLevel(priority), "", t)
            }
        }
    }

    /**
     * Maps Android priorities to logging levels. Unknown values fall to FINEST.
     */
    private fun fromPriorityToLevel(priority: Int) = when (priority) {
        Log.VERBOSE -> Level.FINER
        Log.DEBUG -> Level.FINE
        Log.INFO -> Level.INFO
        Log.WARN -> Level.WARNING
        Log.ERROR -> Level.SEVERE
        Log.ASSERT -> Level.SEVERE
        else -> Level.FINEST
    }

    private class FileLogger(name: String) : Logger(name, null) {
        companion object {
            fun getLogger(name: String) = FileLogger(name)
        }
    }
}
