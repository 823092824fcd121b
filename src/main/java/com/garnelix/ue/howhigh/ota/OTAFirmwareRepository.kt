/*
 * Fetches OTA firmware for an update instruction through the system DownloadManager. It reuses a
 * successful download whose source URL matches, and otherwise enqueues a new download into the
 * external cache directory. A broadcast receiver keyed on the enqueued download id resolves a
 * SingleSubject with an OTAFileFirmware that points at the local file. The progress variant also
 * polls the download's byte counts every 200 ms and pushes state and percentage events into a
 * shared relay, which callers read through observeDownloadProgress. Every lookup uses only the
 * first step of the instruction, so first() throws when that list is empty.
 */
package com.garnelix.ue.howhigh.ota

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri

import androidx.core.content.ContextCompat

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.boom.core.isInternetAvailable
import com.garnelix.ue.boom.core.ue.model.UpdateInstruction
import com.garnelix.ue.centurion.ota.OTAFirmware
import com.garnelix.ue.howhigh.exception.NetworkException

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.util.concurrent.TimeUnit

import timber.log.Timber

class OTAFirmwareRepository(private val context: Context) {

    /**
     * Lazy, so the system service is looked up on first use rather than at construction.
     */
    private val downloadManager by lazy { context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager }
    /**
     * A PublishRelay never terminates and delivers only to current subscribers, so events sent
     * before a caller subscribes are lost.
     */
    private val downloadProgressSubject = PublishRelay.create<FirmwareDownloadProgress>()

    val observeDownloadProgress: Observable<FirmwareDownloadProgress> = downloadProgressSubject


    /**
     * Return [OTAFirmware] for [updateInstruction] from the download cache,
     * or download it first in case the firmware was not loaded yet (looked up by download URL)
     * */
    fun getFirmware(updateInstruction: UpdateInstruction): Single<OTAFirmware> {
        // Deferred so the cache check and any enqueue run on each subscription, not when the
        // Single is built.
        return Single.defer<OTAFirmware> {
            val firmwareDownloadURL =
                updateInstruction.updateStepInfoList.first().firmwareDownloadURL

            // A successful download whose file has size 0 counts as not loaded, so it is
            // downloaded again.
            if (isFirmwareLoaded(firmwareDownloadURL)) {
                Timber.d("Get firmware from cache. URL: $firmwareDownloadURL")
                // The URI is looked up again here; if it is gone between the two lookups, the
                // Single fails.
                return@defer getFileUri(firmwareDownloadURL)?.let {
                    Single.just(OTAFileFirmware(updateInstruction.version, it, this))
                } ?: Single.error(Exception("Unable to get file InputStream"))
            } else {
                val subject = SingleSubject.create<OTAFirmware>()
                // The returned id is what the receiver below compares against each completion
                // broadcast.
                val requestId = enqueueFirmwareDownload(updateInstruction)

                val receiver = object : BroadcastReceiver() {
                    override fun onReceive(context: Context, intent: Intent) {
                        val referenceId =
                            intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                        // ACTION_DOWNLOAD_COMPLETE fires for every download in the system, so only
                        // this request's id is handled; -1 stands for a missing extra.
                        if (referenceId == requestId) {
                            // Completion is broadcast for failed downloads too, and getFileUri
                            // lists only successful ones, so a failed download lands in the error
                            // branch.
                            getFileUri(firmwareDownloadURL)?.let {
                                Timber.d("Download completed. URL: $firmwareDownloadURL")
                                subject.onSuccess(OTAFileFirmware(updateInstruction.version, it, this@OTAFirmwareRepository))
                            } ?: run {
                                Timber.d("Download failed. URL: $firmwareDownloadURL")
                                subject.onError(Exception("Unable to get file InputStream"))
                            }
                        }
                    }
                }

                // The receiver is registered only when online; offline, the subject fails at once
                // and no receiver exists to unregister.
                if (context.isInternetAvailable()) {
                    ContextCompat.registerReceiver(
                        context,
                        receiver,
                        IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                        ContextCompat.RECEIVER_EXPORTED
                    )
                    // The returned Single unregisters the receiver after the success or error has
                    // been delivered.
                    subject.doAfterTerminate {
                        context.unregisterReceiver(receiver)
                    }
                } else {
                    subject.onError(NetworkException())
                    subject
                }
            }
        }
    }

    private fun enqueueFirmwareDownload(updateInstruction: UpdateInstruction): Long {
        val firmwareDownloadURL =
            updateInstruction.updateStepInfoList.first().firmwareDownloadURL

        Timber.d("Start file download. URL: $firmwareDownloadURL")
        val requestId: Long
        // The file name is the URL's String.hashCode plus ".bin", so the same URL always maps to
        // the same name. If externalCacheDir is null, File receives a null parent and uses the
        // name alone.
        val request = DownloadManager.Request(
            Uri.parse(updateInstruction.updateStepInfoList.first().firmwareDownloadURL)
        )
            .setAllowedOverMetered(true)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setVisibleInDownloadsUi(false)
            .setDestinationUri(
                Uri.fromFile(
                    File(
                        context.externalCacheDir?.path,
                        firmwareDownloadURL.hashCode().toString() + ".bin"
                    )
                )
            )

        requestId = downloadManager.enqueue(request)
        return requestId
    }

    /**
     * Return [OTAFirmware] for [updateInstruction] from the download cache,
     * or download it first in case the firmware was not loaded yet (looked up by download URL)
     * [downloadProgressSubject] will update with current progress
     * */
    fun getFirmwareWithDownloadProgressUpdating(updateInstruction: UpdateInstruction): Single<OTAFirmware> {
        return Single.defer<OTAFirmware> {
            val firmwareDownloadURL =
                updateInstruction.updateStepInfoList.first().firmwareDownloadURL

            if (isFirmwareLoaded(firmwareDownloadURL)) {
                Timber.d("Get firmware from cache. URL: $firmwareDownloadURL")
                return@defer getFileUri(firmwareDownloadURL)?.let {
                    updateDownloadProgress(FirmwareDownloadState.Completed, 100)
                    Single.just(OTAFileFirmware(updateInstruction.version, it, this))
                } ?: run {
                    updateDownloadProgress(FirmwareDownloadState.Error)
                    Single.error(Exception("Unable to get file InputStream"))
                }
            } else {
                // This path enqueues without the connectivity check that getFirmware makes.
                return@defer Single.just(enqueueFirmwareDownload(updateInstruction))
                    .flatMap { downloadId ->
                        val firmwareSource = downloadFirmware(updateInstruction, downloadId)
                        // Polls until a reading of exactly 100, then keeps only the last value;
                        // the trailing flatMap passes it through unchanged.
                        val progressSource = observeDownloadProgress(downloadId)
                            .doOnNext { updateDownloadProgress(FirmwareDownloadState.InProgress, it) }
                            .lastOrError()
                            .doOnSuccess { updateDownloadProgress(FirmwareDownloadState.Completed, 100) }
                            .flatMap { Single.just(it) }


                        // Emits only when both the broadcast has produced the firmware and polling
                        // has reached 100. If either side fails, the zip fails and the other side
                        // is disposed, so a failed download ends through the receiver's error.
                        Single.zip(firmwareSource, progressSource) { firmware, _ -> firmware }
                    }
            }
        }
            .doOnSubscribe { updateDownloadProgress(FirmwareDownloadState.NotStarted, 0) }
    }

    /**
     * Same receiver logic as getFirmware, minus the network check and plus Completed or Error
     * progress events.
     */
    private fun downloadFirmware(updateInstruction: UpdateInstruction, requestId: Long): Single<OTAFirmware> {
        return Single.defer<OTAFirmware> {
            val firmwareDownloadURL =
                updateInstruction.updateStepInfoList.first().firmwareDownloadURL
            val subject = SingleSubject.create<OTAFirmware>()
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if (referenceId == requestId) {
                        getFileUri(firmwareDownloadURL)?.let {
                            Timber.d("Download completed. URL: $firmwareDownloadURL")
                            updateDownloadProgress(FirmwareDownloadState.Completed, 100)
                            subject.onSuccess(OTAFileFirmware(updateInstruction.version, it, this@OTAFirmwareRepository))
                        } ?: run {
                            Timber.d("Download failed. URL: $firmwareDownloadURL")
                            updateDownloadProgress(FirmwareDownloadState.Error)
                            subject.onError(Exception("Unable to get file InputStream"))
                        }
                    }
                }
            }

            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ContextCompat.RECEIVER_EXPORTED
            )
            subject.doAfterTerminate {
                context.unregisterReceiver(receiver)
            }
        }
    }

    /**
     * The first poll comes one period after subscription. takeUntil forwards the 100 reading and
     * then completes.
     */
    private fun observeDownloadProgress(downloadId: Long): Observable<Int> {
        return Observable.interval(PROGRESS_OBSERVE_PERIOD, TimeUnit.MILLISECONDS)
            .flatMap { Observable.fromCallable { getDownloadProgress(downloadId) } }
            .takeUntil { it == 100 }
    }

    /**
     * Percentage of bytes so far over total bytes: 512 of 2048 gives (0.25 * 100).toInt() = 25.
     * While the total is still unknown, DownloadManager reports -1, which makes the result
     * negative. If no row matches the id, the result is 0.
     */
    private fun getDownloadProgress(downloadId: Long): Int {
        val cursor =  downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        cursor?.use {
            if (cursor.moveToFirst()) {
                val bytesDownloaded =  cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                val totalBytes =  cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                return ((bytesDownloaded.toFloat() / totalBytes.toFloat()) * 100).toInt()
            }
        }
        return 0
    }

    /**
     * Progress defaults to 0, which is what Error events carry.
     */
    private fun updateDownloadProgress(state: FirmwareDownloadState, progress: Int = 0) {
        downloadProgressSubject.accept(FirmwareDownloadProgress(state, progress))
    }

    /**
     * True only when a successful download with exactly this source URL exists and its local file
     * opens with a non-zero size. If the file was deleted after download, opening it throws
     * FileNotFoundException, which yields false.
     */
    fun isFirmwareLoaded(uri: String): Boolean {
        val fileUri = getFileUri(uri)
        return try {
            fileUri != null && getOTASize(fileUri) != 0L
        } catch (e: FileNotFoundException) {
            return false
        }
    }

    /**
     * Returns the status column of the first download whose source URI equals uri, or
     * STATUS_PENDING when none matches.
     */
    private fun getLoadStatus(uri: String): Int {
        val query = DownloadManager.Query()
        return downloadManager.query(query).use { cursor ->

            while (!cursor.isAfterLast) {
                val url: String? = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                val status: Int = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                if (uri == url) {
                    return@use status
                }
                cursor.moveToNext()
            }
            DownloadManager.STATUS_PENDING
        }
    }

    /**
     * Scans successful downloads only, compares source URLs by exact string equality, and returns
     * the first match's local URI. Returns null when nothing matches or the local URI column is
     * null.
     */
    private fun getFileUri(uri: String): Uri? {
        val query = DownloadManager.Query()
        query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL)
        return downloadManager.query(query).use { cursor ->
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val url: String? = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
                    if (uri == url) {
                        return@use cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))
                            ?.let { Uri.parse(it) }
                    }
                    cursor.moveToNext()
                }
            }

            null
        }
    }

    /**
     * Returns the source URL recorded for a download id, or null when no row exists.
     */
    private fun getDownloadURL(id: Long): String? {
        val query = DownloadManager.Query()
        query.setFilterById(id)
        return downloadManager.query(query).use { cursor ->
            if (cursor.moveToFirst() && !cursor.isAfterLast) {
                return@use cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))
            }
            null
        }
    }


    /**
     * Returns 0 when the resolver gives no descriptor. A missing file throws FileNotFoundException
     * instead.
     */
    fun getOTASize(uri: Uri) : Long {
        return context.contentResolver.openFileDescriptor(uri, "r")?.use {
            return@use it.statSize
        } ?: 0L
    }

    /**
     * The !! throws NullPointerException if the resolver returns no stream.
     */
    fun getOTAStream(uri: Uri) : InputStream {
        return context.contentResolver.openInputStream(uri)!!
    }

    companion object {
        /**
         * Polling period for download progress, in milliseconds.
         */
        private const val PROGRESS_OBSERVE_PERIOD = 200L
    }
}
