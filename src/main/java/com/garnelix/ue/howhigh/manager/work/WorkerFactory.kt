/*
 * WorkManager calls createWorker for each job it runs. This factory builds NotificationWorker with
 * the shared RamFeaturePromptManager, which a plain construction could not supply, and answers
 * null for every other class.
 */
package com.garnelix.ue.howhigh.manager.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.garnelix.ue.howhigh.manager.ram.RamFeaturePromptManager
import com.garnelix.ue.howhigh.manager.work.notification.NotificationWorker

/**
 * Builds the app's workers with their dependencies; App hands it to WorkManager. Returning null
 * lets WorkManager fall back to its default factory.
 */
class WorkerFactory(private val ramFeaturePromptManager: RamFeaturePromptManager) : androidx.work.WorkerFactory() {

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // Matched on the fully qualified class name that WorkManager keeps with the job.
        NotificationWorker::class.java.name -> NotificationWorker(appContext, ramFeaturePromptManager, workerParameters)
        else -> null
    }
}
