package com.garnelix.ue.centurion.cpp.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The date in UTC as ISO 8601, e.g. "2024-01-31T07:30:00+0000".
 */
fun Date.toISO8601StringForDate(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(this)
