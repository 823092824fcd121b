/*
 * Provides the web-service and download parts of the host. HostWebService starts the stub service
 * and publishes its URL in a system property, and can mark the phone's active network as online.
 * HostDownloadManager shadows DownloadManager. enqueue fetches each request's URI on a background
 * thread into the requested file. It then posts the status update and the completion broadcast to
 * the main looper, where they run when a test idles that looper. query rebuilds Robolectric's
 * result as a MatrixCursor and applies the status filter Robolectric ignores.
 */
package com.garnelix.ue.howhigh

import android.app.DownloadManager
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import webservice.WebService
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/**
 * The host's part for the maker's web service: starts its replacement (stubs/webservice) and points
 * the app at it through the `web.service.url` system property, which the app reads where it builds
 * its web clients. Start it before Robolectric creates the App (from a @BeforeClass).
 */
object HostWebService {
    /**
     * Built on first access, so within each sandbox's class loader the service starts once, on the
     * first start call.
     */
    val service by lazy { WebService(File("stubs/webservice")) }

    /** Each Robolectric sandbox has its own replacement: the setting names this one, for the App made next. */
    fun start() { System.setProperty("web.service.url", service.url) }

    /** The phone is online: its active network reaches the internet (Robolectric's reports nothing). */
    fun online() {
        // Robolectric reports no capabilities for the active network. Giving it
        // NET_CAPABILITY_INTERNET lets app code that checks for internet access see the phone as
        // online.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }
}

/**
 * The phone's DownloadManager, which Robolectric leaves unfetched: what the app enqueues is fetched
 * and written where the request asks, then marked successful and announced with
 * ACTION_DOWNLOAD_COMPLETE on the main thread, as the system does.
 */
@Implements(DownloadManager::class)
class HostDownloadManager : ShadowDownloadManager() {
    @Implementation
    override fun enqueue(request: DownloadManager.Request): Long {
        // The superclass records the request and assigns the id that the app later queries and
        // that the broadcast carries.
        val id = super.enqueue(request)
        val download = Shadow.extract<ShadowDownloadManager.ShadowRequest>(request)
        thread {
            // The destination must be a file URI with a path; missing parent directories are
            // created first.
            val file = File(download.destination.path!!).apply { parentFile?.mkdirs() }
            // Any fetch or write error is caught and only turns into a failed status. If nothing
            // was written, the file length reads as 0.
            val fetched = runCatching { URL(download.uri.toString()).openStream().use { file.writeBytes(it.readBytes()) } }.isSuccess
            // Updating the shared request state and broadcasting on the main looper keeps them on
            // the same thread as the app's receiver. It also makes them wait until the test idles
            // that looper.
            Handler(Looper.getMainLooper()).post {
                download.totalSize = file.length()
                download.bytesSoFar = file.length()
                download.status = if (fetched) DownloadManager.STATUS_SUCCESSFUL else DownloadManager.STATUS_FAILED
                RuntimeEnvironment.getApplication().sendBroadcast(
                    Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            }
        }
        return id
    }

    /** The phone's query; Robolectric's cursor has no isAfterLast, reads sizes only as longs and filters no status. */
    @Implementation
    override fun query(query: DownloadManager.Query): Cursor {
        // Reads the status mask set through Query.setFilterByStatus. A null mask means no filter
        // was set, and every row is kept.
        val statuses = ReflectionHelpers.getField<Int?>(query, "mStatusFlags")
        val columns = arrayOf(DownloadManager.COLUMN_ID, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI,
            DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
        val rows = MatrixCursor(columns)
        super.query(query).use { c ->
            fun at(column: Int) = c.getColumnIndex(columns[column])
            // The do-while runs only when moveToFirst succeeds, so an empty result yields an empty
            // cursor.
            if (c.moveToFirst()) do {
                val status = c.getInt(at(3))
                // Bitwise filter: for example, status SUCCESSFUL (8) against mask 8 or 16 (24)
                // gives 8, which is non-zero, so the row is kept.
                if (statuses == null || status and statuses != 0)
                    // Sizes are copied as longs into a MatrixCursor, which supports isAfterLast
                    // and other read types.
                    rows.addRow(arrayOf(c.getLong(at(0)), c.getString(at(1)), c.getString(at(2)), status, c.getLong(at(4)), c.getLong(at(5))))
            } while (c.moveToNext())
        }
        return rows
    }
}
