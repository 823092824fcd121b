/*
 * Runs the app's real start under Robolectric and holds the helpers that the other tests share for
 * starting and ending the app. start takes a simulated speaker from a system property, or else
 * launches as a fresh user, then prints and screenshots the activity reached. stop undoes every
 * process-wide holder a test's App leaves behind, using reflection where no public reset exists,
 * so each test class calls it after every test. nextStarted polls the main looper for the next
 * started activity. The PlayReviewManagerFactory shadow stands in for the review library's
 * factory.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The start, as a phone runs it (not a suite test: its name matches no surefire include; run it
 * with `mvn -q test -Dtest=StartApp`). Robolectric creates the real App from the manifest, the
 * launcher activity starts the way the launcher starts it and routes on; this prints the activity
 * the user ends up on with its texts and buttons and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [PhoneA2dp::class, PhoneBluetoothDevice::class, HostDownloadManager::class])
class StartApp {
    @After fun stopApp() = stop()

    @Test
    fun start() {
        // -Dspeaker=legacy|cpp: a speaker beside the phone (HostSpeaker)
        val activity = System.getProperty("speaker")?.let { HostSpeaker.start(it) } ?: launch()
        printScreen(activity)
        screenshot("screen", activity)
    }

    companion object {
        /**
         * The host web service starts once for the class, before any App is created.
         */
        @BeforeClass @JvmStatic fun startHost() = HostWebService.start()

        /** Prints the activity with its visible texts and buttons. */
        fun printScreen(activity: Activity) {
            println("activity: ${activity.javaClass.name}")
            // Button is tested first because a Button is also a TextView; this way it prints as a
            // button even when its text is empty.
            shownViews(activity.window.decorView).forEach { v ->
                when {
                    v is Button -> println("  button: \"${v.text}\"")
                    v is TextView && v.text.isNotEmpty() -> println("  text: \"${v.text}\"")
                }
            }
        }

        /**
         * Ends what a phone ends with the process: Koin, WorkManager, the device factory that
         * CenturionConfig.init adds to the shared centurionModule and the BLE client outlive one
         * test's App here.
         */
        fun stop() {
            HostSpeaker.tearDown()
            org.koin.core.context.stopKoin()
            androidx.work.impl.WorkManagerImpl.setDelegate(null)
            // and its default instance, which WorkManager.initialize would hand the next App with this App's factory
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
            @Suppress("UNCHECKED_CAST")
            val definitions = org.koin.core.module.Module::class.java.getMethod("getDefinitions\$koin_core")
                .invoke(com.garnelix.ue.centurion.di.centurionModule) as MutableList<org.koin.core.definition.BeanDefinition<*>>
            // Only the IDeviceFactory definitions are removed from the shared module, so the next
            // CenturionConfig.init adds its own rather than finding the earlier App's.
            definitions.removeAll { it.primaryType == com.garnelix.ue.centurion.IDeviceFactory::class }
            // The app's event bus outlives the test too: activities of an earlier test would still
            // answer its events.
            val bus = com.garnelix.ue.howhigh.events.AppEventBus::class.java.getDeclaredField("publisher").apply { isAccessible = true }.get(null)
            // Setting the relay's subscriber array back to its EMPTY marker drops every subscriber
            // at once, while the relay keeps accepting new ones.
            val relay = com.jakewharton.rxrelay2.PublishRelay::class.java
            @Suppress("UNCHECKED_CAST")
            (relay.getDeclaredField("subscribers").apply { isAccessible = true }.get(bus) as java.util.concurrent.atomic.AtomicReference<Any>)
                .set(relay.getDeclaredField("EMPTY").apply { isAccessible = true }.get(null))
            // and the process-wide RxAndroidBle client, which holds the first test's Bluetooth adapter
            com.garnelix.ue.centurion.ble.BLERxClient::class.java.getDeclaredField("isInited")
                .apply { isAccessible = true }.set(null, false)
            // and the music service types, which keep the first App's services
            com.garnelix.ue.boom.core.onetouch.common.MusicServiceType.values().forEach { type ->
                val service = type.javaClass.getDeclaredField("service\$delegate").apply { isAccessible = true }
                // Only a lazy that has already produced a service is replaced. Its new lazy
                // resolves the same class from whichever Koin is running when it is first read.
                val old = service.get(type) as Lazy<*>
                if (old.isInitialized()) service.set(type, lazy { org.koin.java.KoinJavaComponent.getKoin().rootScope.get<Any>(old.value!!::class, null, null) })
            }
            // and the process's Rx threads, where an earlier test's work may still be waiting
            io.reactivex.schedulers.Schedulers.shutdown()
            // shutdown stops the Rx thread pools and start creates fresh ones, so tasks queued by
            // an earlier test are dropped.
            io.reactivex.schedulers.Schedulers.start()
        }

        /** Starts the launcher activity and follows the activities it hands on to until one asks the system; returns the last. */
        fun launch(): Activity {
            HostWebService.online()
            return HostSpeaker.launch(answer = false)
        }

        /** The activity that [activity] started, waiting a little for work on background threads. */
        fun nextStarted(activity: Activity): Intent? {
            // Thirty rounds of idle, check and a 100 ms sleep give background work about three
            // seconds to start the next activity.
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idle()
                // Robolectric's nextStartedActivity takes the intent off its queue, so a second
                // call finds only an activity started later.
                shadowOf(activity).nextStartedActivity?.let { return it }
                Thread.sleep(100)
            }
            // Null means nothing was started in the wait. StartRouteTest relies on this to see
            // that the splash hands on only once.
            return null
        }
    }
}

/**
 * The Play Store's part in in-app review, which this machine lacks: where the app asks Play for
 * its ReviewManager, it gets the review library's own FakeReviewManager, whose flow completes
 * without showing anything. Registered in robolectric.properties.
 */
@Implements(ReviewManagerFactory::class, isInAndroidSdk = false)
class PlayReviewManagerFactory {
    companion object {
        /**
         * While the shadow is registered, Robolectric calls this in place of
         * ReviewManagerFactory.create.
         */
        @JvmStatic @Implementation
        fun create(context: Context): ReviewManager = FakeReviewManager(context)
    }
}
