/*
 * Represents a file-logging outcome: a list of file URIs, one zip URI, or an error message.
 */
package com.garnelix.ue.howhigh.logging.file.model

import android.net.Uri

sealed class FileLoggingResult {
    data class FilesSuccess(val filesUri: List<Uri>) : FileLoggingResult()
    data class ZipSuccess(val zipUri: Uri) : FileLoggingResult()
    data class Error(val message: String) : FileLoggingResult()
}
