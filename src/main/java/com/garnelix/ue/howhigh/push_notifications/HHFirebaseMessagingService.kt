/*
 * Turns incoming Firebase push messages that carry a notification payload into system
 * notifications. onMessageReceived reads the title and body. When an image URL is present, it
 * loads the image through loadImage before calling showNotification, and falls back to a text-only
 * notification if loading fails. Without a URL it shows the text at once. Every notification goes
 * to one channel under one id.
 */
package com.garnelix.ue.howhigh.push_notifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.R

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

import timber.log.Timber

class HHFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "Boom Push Notifications"
        /**
         * A fixed id derived from the channel name, so each new notification replaces the one
         * still on screen instead of stacking.
         */
        private val NOTIFICATION_ID = NOTIFICATION_CHANNEL_ID.hashCode()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        message.notification?.let {
            val title = it.title
            val body = it.body
            it.imageUrl?.let { imageUrl ->
                loadImage(imageUrl).subscribe({ bitmap ->
                    showNotification(title, body, bitmap)
                }, { error ->
                    Timber.w(error, "Error while loading image for url: $imageUrl")
                    // A failed image load still shows the text, so the message is not lost.
                    showNotification(title, body)
                })
            }
            // Runs only when the payload has no image URL, which is the case the let above skips.
            it.imageUrl ?: kotlin.run {
                showNotification(title, body)
            }
        }


    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.d("Firebase messaging token was changed $token")
    }

    private fun loadImage(url: Uri): Single<Bitmap> {
        // Moves to the main thread first, because Glide's into() must be called on the main
        // thread.
        return Single.just(url)
            .observeOnMainThread()
            .flatMap<Bitmap> { uri ->
                SingleSubject.create<Bitmap>().also {
                    Glide.with(this@HHFirebaseMessagingService).asBitmap()
                        .load(uri)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?
                            ) {
                                it.onSuccess(resource)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                it.onError(Exception("Failed to load image"))
                            }
                        })
                }
            }
    }

    private fun showNotification(title: String?, body: String?, image: Bitmap? = null) {
        val importance: Int = NotificationManager.IMPORTANCE_HIGH

        val notificationChannel = NotificationChannel(
            NOTIFICATION_CHANNEL_ID,
            NOTIFICATION_CHANNEL_ID,
            importance
        )

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Called for every notification; creating a channel whose id already exists does not
        // change its importance.
        notificationManager.createNotificationChannel(notificationChannel)

        // A null title or body leaves that field unset, and an image switches the notification to
        // the big picture style.
        val builder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
            title?.let {
                setContentTitle(title)
            }

            body?.let {
                setContentText(body)
            }
            image?.let {
                setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
            }

            setSmallIcon(R.drawable.ic_status_bar)
            priority = NotificationCompat.PRIORITY_HIGH
            setChannelId(NOTIFICATION_CHANNEL_ID)
            // Removes the notification when the user taps it.
            setAutoCancel(true)
        }
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, builder.build())
    }
}
