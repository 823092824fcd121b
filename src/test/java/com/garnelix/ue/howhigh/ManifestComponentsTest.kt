/*
 * Checks that every activity, service and receiver in the app's merged manifest can be created the
 * way the system would create it. The first test reads the components from the package manager and
 * runs each in a guarded block that idles the main looper. Failures are gathered into one list, so
 * a single assertion reports them all. The second test feeds a notification-style push message to
 * the messaging service and expects exactly one posted notification carrying its title.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Looper
import com.garnelix.ue.howhigh.push_notifications.HHFirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Every component of the manifest, as the system would create it on a phone. */
@RunWith(RobolectricTestRunner::class)
class ManifestComponentsTest {
    /**
     * StartApp.stop runs after every test.
     */
    @After fun stopApp() = StartApp.stop()

    private val app get() = RuntimeEnvironment.getApplication()

    @Suppress("UNCHECKED_CAST")
    @Test
    fun `activities open services start and receivers take their intents`() {
        // Without these flags, the activities, services and receivers arrays would not be filled
        // in.
        val info = app.packageManager.getPackageInfo(
            app.packageName,
            PackageManager.GET_ACTIVITIES or PackageManager.GET_SERVICES or PackageManager.GET_RECEIVERS
        )
        val failures = mutableListOf<String>()
        // Each block is followed by idling the main looper, so work it posts also fails inside the
        // try. The first frame from the app's own packages is recorded to point at the cause, and
        // the loop continues.
        fun check(name: String, block: () -> Unit) =
            try { block(); shadowOf(Looper.getMainLooper()).idle() } catch (e: Throwable) { failures += "$name: $e ${e.stackTrace.firstOrNull { it.className.startsWith("com.garnelix") }}" }

        // The alarm rings over the lock screen (Robolectric's keyguard can't take a null callback unlocked).
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setKeyguardLocked(true)
        // Every activity is built through setup, which runs its create, start and resume steps
        // with the device_mac extra.
        info.activities.forEach { activity ->
            val type = Class.forName(activity.name) as Class<Activity>
            // The alarm opens its popup for the speaker that rings, as MainActivity and MenuActivity do.
            val intent = Intent(app, type).putExtra("device_mac", "AA:BB:CC:DD:EE:01")
            check(activity.name) { Robolectric.buildActivity(type, intent).setup() }
        }
        // Only the app's own services are created; library services in the manifest are skipped.
        info.services.filter { it.name.startsWith("com.garnelix") }.forEach { service ->
            check(service.name) { Robolectric.buildService(Class.forName(service.name) as Class<Service>).create() }
        }
        info.receivers.forEach { receiver ->
            // Play services hands a push message on as a broadcast, which the receiver finishes asynchronously.
            if (receiver.name == "com.google.firebase.iid.FirebaseInstanceIdReceiver") return@forEach check(receiver.name) {
                app.sendBroadcast(Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName))
            }
            check(receiver.name) {
                val instance = Class.forName(receiver.name).getDeclaredConstructor().newInstance() as BroadcastReceiver
                // The media button receiver is given its own action; every other receiver gets the
                // Bluetooth ACL_CONNECTED action.
                val action = when (receiver.name) {
                    "androidx.media.session.MediaButtonReceiver" -> Intent.ACTION_MEDIA_BUTTON
                    else -> "android.bluetooth.device.action.ACL_CONNECTED"
                }
                instance.onReceive(app, Intent(action))
            }
        }
        // Comparing with an empty string puts every collected failure into the assertion message.
        assertEquals("", failures.joinToString("\n"))
    }

    @Test
    fun `push message is shown as a notification`() {
        val service = Robolectric.buildService(HHFirebaseMessagingService::class.java).create().get()
        // The keys follow Firebase's notification-message form: the title and body are read from
        // gcm.n.title and gcm.n.body.
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "New firmware")
            putString("gcm.n.body", "Update your speaker")
        }))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single requires exactly one posted notification; zero or several fail the test.
        val shown = shadowOf(manager).allNotifications.single()
        assertEquals("New firmware", shadowOf(shown).contentTitle)
    }
}
