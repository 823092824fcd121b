/*
 * A java.util.logging formatter that turns each record into one line: a timestamp taken at format
 * time, the current thread id, a bracketed tag, then the message.
 */
package com.garnelix.ue.howhigh.logging.file

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.logging.Formatter
import java.util.logging.LogRecord

class FileLoggingFormatter : Formatter() {

    private val dateFormat = SimpleDateFormat(DateFormat, Locale.US).apply {
        timeZone = TimeZone.getDefault()
    }

    override fun format(record: LogRecord): String {
        val text = record.message
        // Message "BLE-:-connected" yields tag "BLE" and body "connected". Without the delimiter
        // the whole message becomes the tag and is repeated as the body.
        val tag = text.split(LogSplitDelimiter).firstOrNull() ?: ""
        return "${getCurrentTimeStamp(currentTimeMillis)} (pid: $currentThreadId) : [${tag}] ${text.removePrefix("$tag$LogSplitDelimiter")}\n"
    }

    private val currentTimeMillis: Long
        get() = System.currentTimeMillis()

    private val currentThreadId: Long
        get() = Thread.currentThread().id

    private fun getCurrentTimeStamp(timestamp: Long) : String {
        return dateFormat.format(Date(timestamp))
    }
}
