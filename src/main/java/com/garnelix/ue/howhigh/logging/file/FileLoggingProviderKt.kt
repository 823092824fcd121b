/*
 * File names, size limits and the FileProvider authority shared by the logging provider.
 */
@file:JvmName("FileLoggingProviderKt")

package com.garnelix.ue.howhigh.logging.file

/**
 * 10 × 1024 × 1024 = 10,485,760 bytes per file.
 */
internal const val FileSizeLimit = 10 * 1024 * 1024

internal const val FilesCountLimit = 3

internal const val LogFilesDir = "logs"

internal const val LogFileName = "android-boom-log-%g.log"

internal const val LogZipName = "android-boom-logs.zip"

internal const val FileIndexKey = "%g"

internal const val Authority = "com.garnelix.ueboom.fileprovider"
