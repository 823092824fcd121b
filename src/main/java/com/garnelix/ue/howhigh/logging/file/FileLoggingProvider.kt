/*
 * Owns one rotating java.util.logging FileHandler under the app's files directory, hands out
 * Timber trees that write through it, and packages the written files for sharing. The handler is
 * built lazily on the first tree request, which also empties the log directory, so each new
 * provider starts with fresh files. Sharing zips whatever rotated files exist into a FileProvider
 * URI, and falls back to one URI per file.
 */
package com.garnelix.ue.howhigh.logging.file

import android.content.Context
import androidx.core.content.FileProvider
import com.garnelix.ue.howhigh.logging.file.model.FileLoggingResult
import com.garnelix.ue.howhigh.logging.file.model.FileLoggingType
import com.garnelix.ue.howhigh.manager.ZipManager
import timber.log.Timber
import java.io.File
import java.util.logging.FileHandler

class FileLoggingProvider(val context: Context) {

    private var fileHandler : FileHandler? = null

    private var path : String = ""

    /**
     * Clears every file left in logs, then opens a handler over up to 3 files of 10 MiB each that
     * appends and rotates by the %g index.
     */
    private fun init() {
        context.filesDir.let { directory ->
            File(directory, LogFilesDir).apply {
                if (!exists()) {
                    mkdirs()
                }
                listFiles()?.forEach(File::delete)
            }
        }

        path = File(context.filesDir, "$LogFilesDir/$LogFileName").absolutePath
        fileHandler = FileHandler(path, FileSizeLimit, FilesCountLimit, true).also { it.formatter = FileLoggingFormatter() }
    }

    /**
     * Every tree from this provider shares the same handler, so all of them write to the same
     * files.
     */
    fun provideFileLoggingTree(type: FileLoggingType) : Timber.DebugTree {
        if (fileHandler == null) {
            init()
        }
        return FileLoggingTree(context, type, fileHandler!!)
    }

    fun provideFileLoggingResult() : FileLoggingResult {
        context.filesDir.let { directory ->
            File(directory, "$LogFilesDir/$LogZipName").apply {
                if (exists()) {
                    delete()
                }
            }
        }.let { zipFile ->
            getLogFiles().let { files ->
                if (files.isNotEmpty()) {
                    // If zipping or creating the URI throws, the individual log files are offered
                    // instead.
                    return try {
                        ZipManager.zipFiles(files, zipFile.absolutePath)
                        val uri = FileProvider.getUriForFile(context, Authority, zipFile)
                        FileLoggingResult.ZipSuccess(uri)
                    } catch (e: Exception) {
                        Timber.w(e,"Error while zipping log files")
                        val uries = files.map { file ->
                            FileProvider.getUriForFile(context, Authority, file)
                        }
                        FileLoggingResult.FilesSuccess(uries)
                    }
                } else {
                    return FileLoggingResult.Error("Unable to find log files")
                }
            }
        }
    }

    private fun getLogFileName(index: Int) : String {
        // With path ".../logs/android-boom-log-%g.log", index 1 gives
        // ".../logs/android-boom-log-1.log".
        return if (path.contains(FileIndexKey)) path.replace(FileIndexKey, "$index") else "$path.$index"
    }

    private fun getLogFiles() : List<File> {
        return (0 until FilesCountLimit).mapNotNull {
            File(getLogFileName(it)).let { file ->
                if (file.exists()) {
                    file
                } else {
                    null
                }
            }
        }
    }
}
