/*
 * Delays a RAM notification through WorkManager and shows it once the delay ends.
 * scheduleNotification packs the type's position in NotificationType.entries and the speaker
 * address into the work input. It tags the request by type and address and replaces any pending
 * request with that tag. doWork reads both values back and hands them to
 * RamFeaturePromptManager.showNotification. cancelScheduledNotification rebuilds the same tag to
 * drop pending work.
 */
package com.garnelix.ue.howhigh.manager.work.notification

import android.content.Context

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.garnelix.ue.howhigh.manager.ram.NotificationType
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager

import java.util.concurrent.TimeUnit

import timber.log.Timber

class NotificationWorker(
    context: Context,
    private val ramFeaturePromptManager: RamFeaturePromptManager,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        val notificationIndex = inputData.getInt(NOTIFICATION_TYPE_INDEX_KEY, -1)
        // The stored index maps back to the right entry only while the enum order stays the same
        // between scheduling and running.
        val notificationType = NotificationType.entries[notificationIndex]
        // The value is passed on even when null, since getString returns null for an absent key.
        val speakerAddress = inputData.getString(SPEAKER_ADDRESS_KEY)
        ramFeaturePromptManager.showNotification(notificationType, speakerAddress)
        return Result.success()
    }

    companion object {
        private const val NOTIFICATION_TYPE_INDEX_KEY = "notification_type_index_key"
        private const val SPEAKER_ADDRESS_KEY = "speaker_address_key"
        private const val WORK_REQUEST_TAG_PREFIX = "notification_schedule"

        fun scheduleNotification(
            context: Context,
            notificationType: NotificationType,
            scheduleTimeMinutes: Long,
            speakerAddress: String
        ) {
            val tag = getTag(notificationType, speakerAddress)
            val notificationIndex = NotificationType.entries.indexOf(notificationType)
            val workData = Data.Builder().apply {
                putInt(NOTIFICATION_TYPE_INDEX_KEY, notificationIndex)
                putString(SPEAKER_ADDRESS_KEY, speakerAddress)
            }.build()
            val workRequest =
                OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                    .setInputData(workData)
                    .setInitialDelay(scheduleTimeMinutes, TimeUnit.MINUTES)
                    .addTag(tag).build()
            Timber.d("Schedule RAM notification: ${notificationType.name} work with tag: $tag, minutes $scheduleTimeMinutes")
            val workManager = WorkManager.getInstance(context)
            // Cancelling first keeps at most one pending request per tag, so rescheduling restarts
            // the delay instead of adding a second notification.
            workManager.cancelAllWorkByTag(tag)
            workManager.enqueue(workRequest)
        }

        fun cancelScheduledNotification(
            context: Context,
            notificationType: NotificationType,
            speakerAddress: String?
        ) {
            val tag = getTag(notificationType, speakerAddress)
            Timber.d("Cancel RAM notification: ${notificationType.name} work with tag: $tag")
            WorkManager.getInstance(context).cancelAllWorkByTag(getTag(notificationType, speakerAddress))
        }

        /**
         * For example, StayInControl with address AA:BB gives notification_schedule0AABB, and a
         * null address appends the text null.
         */
        private fun getTag(notificationType: NotificationType, speakerAddress: String?) =
            WORK_REQUEST_TAG_PREFIX + NotificationType.entries.indexOf(notificationType) + speakerAddress?.replace(
                ":",
                ""
            )
    }
}
