/*
 * Tests the file logging provider under a plain Application, so none of the app's own start runs.
 * One test plants the provider's Info tree in Timber, logs at three priorities, and then reads
 * both the log file and the shared zip. The other asks for a share before any log file exists.
 * Every tree is uprooted after each test, so later logging does not reach the file.
 */
package com.garnelix.ue.howhigh.logging

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.howhigh.logging.file.FileLoggingProvider
import com.garnelix.ue.howhigh.logging.file.model.FileLoggingResult
import com.garnelix.ue.howhigh.logging.file.model.FileLoggingType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber
import java.io.File
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FileLoggingTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @After
    fun tearDown() = Timber.uprootAll()

    @Test
    fun `tree writes its priorities and sharing zips the files`() {
        val provider = FileLoggingProvider(context)
        // The Info tree keeps info and higher priorities, so the debug line must not reach the
        // file.
        Timber.plant(provider.provideFileLoggingTree(FileLoggingType.Info))
        Timber.tag("Speaker").d("debug line")
        Timber.tag("Speaker").i("info line")
        Timber.tag("Speaker").e(IllegalStateException("boom"), "error line")

        val log = File(context.filesDir, "logs/android-boom-log-0.log").readText()
        assertTrue(log.contains("info line"))
        assertTrue(log.contains("error line"))
        // The throwable passed to e() is written along with its message, so its class name appears
        // in the file.
        assertTrue(log.contains("IllegalStateException"))
        assertFalse(log.contains("debug line"))

        val result = provider.provideFileLoggingResult()
        assertTrue(result is FileLoggingResult.ZipSuccess)
        // The zip is handed out as a content URI under the app's FileProvider authority.
        assertEquals("com.garnelix.ueboom.fileprovider", (result as FileLoggingResult.ZipSuccess).zipUri.authority)
        val zipped = ZipInputStream(File(context.filesDir, "logs/android-boom-logs.zip").inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.map { it.name.substringAfterLast('/') }.toList()
        }
        // Only the last path segment of each entry is compared, so a folder prefix inside the zip
        // does not matter.
        assertEquals(listOf("android-boom-log-0.log"), zipped)
    }

    @Test
    fun `sharing without log files is an error`() {
        val result = FileLoggingProvider(context).provideFileLoggingResult()
        assertTrue(result is FileLoggingResult.Error)
    }
}
