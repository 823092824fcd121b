/*
 * Posts and cancels RAM notifications per speaker address, and each one opens OTAActivity with
 * that address as an extra. showNotification checks the notification permission and makes sure the
 * channel exists. It then builds a pending intent, posts the notification and broadcasts that one
 * is showing. cancelNotification derives the id from the type and address in the same way, so a
 * cancel only matches a notification posted with the identical pair.
 */
package com.garnelix.ue.howhigh.manager.ram

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.OTAActivity

import kotlin.random.Random

import timber.log.Timber

class RamNotificationManager(private val context: Context) {

    /**
     * When permission is missing this only logs, so no channel, notification or broadcast is
     * produced.
     */
    fun showNotification(notificationType: NotificationType, speakerAddress: String) {
        if (isNotificationPermissionGranted()) {
            Timber.d("Show RAM notification: $notificationType, for device: $speakerAddress")
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel must exist before notify on API 26 and later, and creating a channel
            // again with an existing id leaves it unchanged.
            buildNotificationChannel(notificationManager)

            val notificationIntent = Intent(context, OTAActivity::class.java)
            notificationIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            notificationIntent.putExtra("splash_speaker_address_key", speakerAddress)

            // The request code is the type's hash plus the address parsed as an integer. An
            // address that is not a plain number, such as one containing colons, falls back to a
            // random value.
            val notificationPendingIntent = PendingIntent.getActivity(
                context,
                notificationType.hashCode() +
                    (speakerAddress.toIntOrNull() ?: Random.nextInt()),
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val notification = NotificationCompat.Builder(context, RAM_NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getString(notificationType.titleResId))
                .setContentText(context.getString(notificationType.messageResId))
                .setSmallIcon(R.mipmap.ic_app)
                .setContentIntent(notificationPendingIntent)
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .build()
            notificationManager.notify(
                getNotificationId(notificationType, speakerAddress),
                notification
            )

            // This is the same action string as RAM_NOTIFICATION_IS_SHOWING_ACTION, and it is sent
            // after notify so listeners learn a notification is up.
            val ramNotificationShowingIntent = Intent("ram_notification_is_showing_action")
            context.sendBroadcast(ramNotificationShowingIntent)
        } else {
            Timber.d("Unable to show RAM notification. Permission is not granted.")
        }
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so earlier versions
     * always report it as granted.
     */
    private fun isNotificationPermissionGranted(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            true
        }

    private fun buildNotificationChannel(notificationManager: NotificationManager) {
        notificationManager.createNotificationChannel(
            NotificationChannel(
                RAM_NOTIFICATION_CHANNEL_ID, RAM_NOTIFICATION_CHANNEL_ID,
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
    }

    fun cancelNotification(notificationType: NotificationType, speakerAddress: String) {
        Timber.d("Cancel RAM notification: $notificationType, for device: $speakerAddress")
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(getNotificationId(notificationType, speakerAddress))
    }

    /**
     * The Int sum may wrap to a negative value, which is still a usable notification id.
     */
    private fun getNotificationId(notificationType: NotificationType, speakerAddress: String) =
        notificationType.hashCode() + speakerAddress.hashCode()

    companion object {
        const val RAM_NOTIFICATION_CHANNEL_ID = "RAM Notification"
        const val RAM_NOTIFICATION_IS_SHOWING_ACTION = "ram_notification_is_showing_action"
    }
}
