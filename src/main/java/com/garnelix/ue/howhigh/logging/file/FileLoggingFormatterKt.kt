/*
 * Shared constants: the formatter's timestamp pattern and the tag/message separator.
 */
@file:JvmName("FileLoggingFormatterKt")

package com.garnelix.ue.howhigh.logging.file

internal const val DateFormat = "MM-dd-yyyy HH:mm:ss:SSS"

const val LogSplitDelimiter = "-:-"
