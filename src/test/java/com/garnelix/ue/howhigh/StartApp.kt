package com.garnelix.ue.howhigh

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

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
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("screenshot", "target/screen.png"))
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath} (${bmp.width}x${bmp.height})")
    }

    companion object {
        @org.junit.BeforeClass @JvmStatic fun startHost() = HostWebService.start()

        /** Prints the activity with its visible texts and buttons. */
        fun printScreen(activity: Activity) {
            println("activity: ${activity.javaClass.name}")
            fun walk(v: View) {
                if (v.isShown) when {
                    v is Button -> println("  button: \"${v.text}\"")
                    v is TextView && v.text.isNotEmpty() -> println("  text: \"${v.text}\"")
                }
                if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.window.decorView)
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
            definitions.removeAll { it.primaryType == com.garnelix.ue.centurion.IDeviceFactory::class }
            // The app's event bus outlives the test too: activities of an earlier test would still
            // answer its events.
            val bus = com.garnelix.ue.howhigh.events.AppEventBus::class.java.getDeclaredField("publisher").apply { isAccessible = true }.get(null)
            val relay = com.jakewharton.rxrelay2.PublishRelay::class.java
            @Suppress("UNCHECKED_CAST")
            (relay.getDeclaredField("subscribers").apply { isAccessible = true }.get(bus) as java.util.concurrent.atomic.AtomicReference<Any>)
                .set(relay.getDeclaredField("EMPTY").apply { isAccessible = true }.get(null))
            // and the process-wide RxAndroidBle client, which holds the first test's Bluetooth adapter
            com.garnelix.ue.centurion.ble.BLERxClient::class.java.getDeclaredField("isInited")
                .apply { isAccessible = true }.set(null, false)
            // and the music service each MusicServiceType took once from the first App's Koin
            for (type in com.garnelix.ue.boom.core.onetouch.common.MusicServiceType.values()) {
                val field = type.javaClass.getDeclaredField("service\$delegate").apply { isAccessible = true }
                val kind = (field.get(type) as Lazy<*>).takeIf { it.isInitialized() }?.value?.javaClass ?: continue
                field.set(type, lazy { org.koin.java.KoinJavaComponent.get(kind) })
            }
            // and the process's Rx threads, where an earlier test's work may still be waiting
            io.reactivex.schedulers.Schedulers.shutdown()
            io.reactivex.schedulers.Schedulers.start()
        }

        /** Starts the launcher activity and follows the activities it hands on to; returns the last. */
        fun launch(): Activity {
            val app = RuntimeEnvironment.getApplication()
            HostWebService.online()
            var intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("no MAIN/LAUNCHER activity in the manifest")
            var activity = start(intent)
            while (true) {
                intent = nextStarted(activity) ?: return activity
                // An intent with no component asks the system (a settings page, a prompt): the
                // app's screen stays under it.
                val target = intent.component ?: return activity.also { println("asks the system: ${intent.action}") }
                println("route: ${activity.javaClass.simpleName} -> ${target.shortClassName}")
                activity = start(intent)
            }
        }

        @Suppress("UNCHECKED_CAST")
        fun start(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent)
                .setup().get()

        /** The activity that [activity] started, waiting a little for work on background threads. */
        fun nextStarted(activity: Activity): Intent? {
            repeat(30) {
                shadowOf(Looper.getMainLooper()).idle()
                shadowOf(activity).nextStartedActivity?.let { return it }
                Thread.sleep(100)
            }
            return null
        }
    }
}
