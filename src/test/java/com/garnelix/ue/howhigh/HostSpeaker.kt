/*
 * Simulates the phone around a speaker for end-to-end app tests: the Bluetooth adapter, A2DP
 * profile, RFCOMM sockets, activities and services are shadowed or driven so the app talks to
 * in-process Speaker objects. setUp must run before launch, which walks the launcher intent
 * through permission prompts, the consent dialog and activity hand-offs. idle then advances the
 * main looper in 100 ms steps while real background threads and the speaker run, advertising over
 * BLE at each step. Shared maps hold speakers, connected devices and activity and service
 * controllers; tearDown empties them and ends links.
 */
package com.garnelix.ue.howhigh

import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothSocket
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.Settings
import android.service.media.MediaBrowserService
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.startup.InitializationProvider
import androidx.fragment.app.FragmentActivity
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.howhigh.fragments.DataCollectionDialogFragment
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBluetoothA2dp
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import speaker.Speaker
import java.time.Duration
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/** The A2DP profile of the phone: one list of connected speakers, whichever proxy asks. */
@Implements(BluetoothA2dp::class)
class PhoneA2dp : ShadowBluetoothA2dp() {
    /**
     * Only a query that includes the connected state is answered, from the shared list; any other
     * set of states gets nothing.
     */
    @Implementation
    override fun getDevicesMatchingConnectionStates(states: IntArray): List<BluetoothDevice> =
        if (BluetoothProfile.STATE_CONNECTED in states) HostSpeaker.connected.toList() else emptyList()

    /**
     * Reads the same list, so every proxy the app holds sees one A2DP state.
     */
    @Implementation
    override fun getConnectedDevices(): List<BluetoothDevice> = HostSpeaker.connected.toList()
}

/** A paired device whose insecure RFCOMM socket (the one the SDK opens) leads to the speaker at its address. */
@Implements(BluetoothDevice::class)
class PhoneBluetoothDevice : ShadowBluetoothDevice() {
    /**
     * The real device, whose address picks the speaker.
     */
    @RealObject lateinit var device: BluetoothDevice

    @Implementation
    fun createInsecureRfcommSocketToServiceRecord(uuid: UUID): BluetoothSocket {
        // Only a registered speaker that is off refuses the connection; an unknown address still
        // gets a socket, with nothing attached.
        if (HostSpeaker.speakers[device.address]?.on == false) throw java.io.IOException("the speaker is off")
        val socket = Shadow.newInstanceOf(BluetoothSocket::class.java)
        val link = shadowOf(socket)
        // The speaker gets the socket's output sink and input feeder, so bytes the app writes
        // reach it and its answers reach the app.
        HostSpeaker.speakers[device.address]?.connect(link.outputStreamSink, link.inputStreamFeeder)
        return socket
    }
}

/**
 * The host's part for a speaker (`-Dspeaker=legacy|cpp`): Bluetooth on, the speaker on A2DP with
 * its RFCOMM socket wired to the stand-in, and the user answering the permission prompt and the
 * consent dialog; then the app is started from the launcher as StartApp does.
 */
object HostSpeaker {
    const val MAC = "00:11:22:33:44:55"
    /**
     * Devices A2DP reports as connected; setUp and a2dp add to it and a2dp removes.
     */
    val connected = mutableListOf<BluetoothDevice>()
    /**
     * The speaker most recently set up.
     */
    var speaker: Speaker? = null
    val speakers = mutableMapOf<String, Speaker>()
    /**
     * Activity controllers keyed by class name, so a second intent for a started activity finds
     * its controller.
     */
    private val controllers = mutableMapOf<String, ActivityController<out Activity>>()

    /** Puts a [protocol] ("legacy" or "cpp") speaker named [name] (CPP: of [model]) beside the phone, switched on and paired. */
    fun setUp(protocol: String, name: String = if (protocol == "cpp") "UE BOOM Deck" else "UE BOOM Patio", mac: String = MAC, model: Int = 0x30): Speaker {
        // The manifest's startup provider, which a phone installs before App.onCreate: ProcessLifecycleOwner
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // and its media library
        HostMusicLibrary.install()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(mac)
        shadowOf(device).setName(name)
        connected.add(device)
        // The first flag selects the CPP protocol; the speaker is kept both as the current one and
        // under its address.
        return Speaker(protocol == "cpp", name, model).also { speaker = it; speakers[mac] = it
            // The link callback posts to the main looper, so the A2DP change and its broadcast
            // happen on the main thread once the looper is idled.
            it.link = { joined -> Handler(Looper.getMainLooper()).post { a2dp(mac, joined) } }
            // A restart requested by the speaker takes it off A2DP and back, at its address.
            it.onRestart = { restart(mac) } }
    }

    /** The speaker restarting: the phone loses it on A2DP, and a little later it is back. */
    private fun restart(mac: String) = thread {
        // The posts run only when the main looper is idled, for example by idle; the 2000 ms wait
        // is on a separate thread so it does not block the test.
        Handler(Looper.getMainLooper()).post { a2dp(mac, false) }
        Thread.sleep(2000)
        Handler(Looper.getMainLooper()).post { a2dp(mac) }
    }

    /** The phone's A2DP link to the speaker at [mac] comes up (or, [up] false, goes down), and the system says so. */
    fun a2dp(mac: String = MAC, up: Boolean = true) {
        val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
        // The list changes before the broadcast, so receivers that ask the profile see the new
        // state.
        if (up) connected.add(device) else connected.remove(device)
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)
            .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
            .putExtra(BluetoothProfile.EXTRA_STATE, if (up) BluetoothProfile.STATE_CONNECTED else BluetoothProfile.STATE_DISCONNECTED)
            .putExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, if (up) BluetoothProfile.STATE_CONNECTING else BluetoothProfile.STATE_DISCONNECTING))
    }

    /**
     * The user switches the phone's Bluetooth [on] or off, and the system says so; as it comes on,
     * the profile proxies that apps asked for while it was off connect, as a phone's Bluetooth
     * service does when it comes up.
     */
    fun bluetooth(on: Boolean) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(on)
        // On turning on, each profile proxy registered with the adapter that is not yet connected
        // gets its binder from getProfile and is connected, using private fields and methods
        // reached by reflection.
        if (on) ReflectionHelpers.getField<Map<BluetoothProfile, Any>>(adapter, "mProfileConnections").forEach { (proxy, connection) ->
            if (ReflectionHelpers.getField<Boolean>(connection, "mConnected")) return@forEach
            val binder = ReflectionHelpers.callInstanceMethod<IBinder>(adapter, "getProfile", ClassParameter.from(Int::class.javaPrimitiveType, ReflectionHelpers.getField<Int>(connection, "mProfile")))
            ReflectionHelpers.callInstanceMethod<Unit>(connection, "connect", ClassParameter.from(BluetoothProfile::class.java, proxy), ClassParameter.from(IBinder::class.java, binder))
        }
        // The broadcast comes after the proxies connect, so receivers of the on state find them
        // ready.
        RuntimeEnvironment.getApplication().sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
            .putExtra(BluetoothAdapter.EXTRA_STATE, if (on) BluetoothAdapter.STATE_ON else BluetoothAdapter.STATE_OFF)
            .putExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, if (on) BluetoothAdapter.STATE_TURNING_ON else BluetoothAdapter.STATE_TURNING_OFF))
    }

    /**
     * StartApp's run with a speaker: a fresh install finds and connects it; then the user leaves
     * (every activity ends) and, as a returning user with what the first run stored, starts the
     * app again in the same process (Robolectric resets the phone between tests).
     */
    fun start(protocol: String): Activity {
        setUp(protocol)
        println("fresh install:")
        // The fresh install gets six seconds to find and connect the speaker before its screen is
        // printed.
        StartApp.printScreen(launch().also { idle(6000) })
        // Every activity ends as the user leaves; clearing the controllers makes the next launch
        // start new ones.
        controllers.values.forEach { it.pause().stop().destroy() }
        controllers.clear()
        idle(1000)
        println("returning user:")
        // The second launch reuses what the first run stored, and gets three seconds to settle.
        return launch().also { idle(3000) }
    }

    fun tearDown() {
        // the activities end as with the process, so their presenters stop listening on the app's event bus
        controllers.values.filterNot { it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
        controllers.clear()
        services.clear()
        connected.clear()
        // Each speaker drops its link, which the app's links notice on their own.
        speakers.values.forEach { it.disconnect() }
        // The app's links see their speaker gone on their own threads, about a second later, and
        // tell what listens (the OTA controller then cancels through the OTA service's static
        // queue of instructions): that happens within this test, as within the ended process.
        val devices = GlobalContext.getOrNull()?.koin?.getOrNull<DeviceManager>()
        // Waits in 100 ms steps, at most 30 of them (about 3 s), while any SPP device still shows
        // connected; it skips the wait when there are no speakers, and never waits when no
        // DeviceManager is registered with Koin.
        repeat(30) { if (speakers.isNotEmpty() && devices?.connectedDevices?.any { it.connectionType == ConnectionType.SPP } == true) Thread.sleep(100) }
        // a link still up ends with the process, so the ended app cannot reconnect to the next test's speaker
        devices?.connectedDevices?.toList()?.forEach { devices.disconnectDevice(it).onErrorComplete().blockingAwait(1, TimeUnit.SECONDS) }
        // Cleared only after the links end, so the next test finds no speaker from this one.
        speakers.clear()
        speaker = null
        HostBle.others.clear()
    }

    /**
     * Starts the launcher activity and follows the activities it hands on to, answering the
     * system's permission prompt as a user granting it and the consent dialog's yes (unless not to
     * [answer]: then it stops where the system asks); MainActivity is singleTask, so a second
     * intent for a started activity reaches it as a new intent.
     */
    fun launch(answer: Boolean = true): Activity {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var activity: Activity? = null
        // The loop continues while the last step started another intent or, when answering, while
        // a consent dialog was there to accept; answerConsent is reached only when there is no
        // intent, and accepting it counts as a step.
        while (intent != null || answer && activity != null && answerConsent(activity)) {
            // A null class marks an intent without a component, handled below as the system's
            // permission request.
            val target = intent?.component?.className
            // No intent means the dialog was just accepted; no class means the permission request,
            // left open or granted as answer says; otherwise an activity is started or handed the
            // intent.
            if (intent == null) println("consent: yes")
            else if (target == null && !answer) return activity!!.also { println("asks the system: ${intent.action}") }
            else if (target == null) answerPermissionPrompt(activity!!).also { println("asks the system: ${intent.action} (granted)") }
            else {
                activity?.let { println("route: ${it.javaClass.simpleName} -> ${intent.component!!.shortClassName}") }
                // An activity already started receives the intent as a new intent; otherwise a new
                // one is started.
                activity = controllers[target]?.newIntent(intent)?.get() ?: startActivity(intent)
            }
            // Whatever the current activity started next drives the next round; null ends the loop
            // unless a consent dialog is showing.
            intent = StartApp.nextStarted(activity!!)
        }
        return activity!!
    }

    /** Starts the activity [intent] names as the system does; it ends with the process. */
    fun startActivity(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup()
            .also { controllers[intent.component!!.className] = it }.get()
    }

    /** Taps the data-collection consent dialog's yes, if it is showing. */
    private fun answerConsent(activity: Activity): Boolean {
        // Looks the dialog up by the tag of its class's simple name.
        val dialog = (activity as? FragmentActivity)?.supportFragmentManager
            ?.findFragmentByTag(DataCollectionDialogFragment::class.java.simpleName) as? DialogFragment
        // Only an added dialog with its view counts; otherwise the answer is false and launch
        // stops looping.
        val yes = dialog?.takeIf { it.isAdded }?.view?.findViewById<View>(R.id.privacyYes) ?: return false
        // performClick returns true only when a click listener ran.
        return yes.performClick()
    }

    fun answerPermissionPrompt(activity: Activity) {
        // With no permission request pending, nothing is answered.
        val request = shadowOf(activity).lastRequestedPermission ?: return
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*request.requestedPermissions)
        // the system ends the request as it answers, so that the activity may ask again
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
        // Answers every requested permission as granted, with the request's own code.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
        )
    }

    /** The system destroys the started activities that have finished. */
    fun endFinished() = controllers.values.removeAll { it.get().isFinishing.also { done -> if (done) it.pause().stop().destroy() } }

    /** The controller of a started activity, to move it through its lifecycle as the system does. */
    fun controller(activity: Activity) = controllers[activity.javaClass.name]

    /** A volume change made on a legacy speaker reaches the phone as its media volume (AVRCP). */
    fun phoneVolume(level: Int) {
        val app = RuntimeEnvironment.getApplication()
        (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)
        // Notifies the system settings URI, so observers of system settings re-read the volume.
        app.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
    }

    /**
     * Runs the services the app started, as the system does: created once, each start delivered,
     * until one stops itself or is stopped. Meanwhile the phone lists it among its running services
     * (`ActivityManager.getRunningServices`), and a media browser binds to it if the manifest
     * offers it to them.
     */
    fun runStartedServices() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            // one that stopped itself ends, and a later start creates it anew
            services.values.removeAll { controller -> shadowOf(controller.get()).isStoppedBySelf.also { if (it) controller.destroy() } }
            // Takes the next start the app requested; none left ends the loop.
            val intent = shadowOf(app).nextStartedService ?: break
            val name = intent.component!!.className
            // Only the first start of a service creates it; later starts reuse its controller.
            val service = services.getOrPut(name) {
                @Suppress("UNCHECKED_CAST")
                Robolectric.buildService(Class.forName(name) as Class<out Service>, intent).also { services[name] = it; listRunning() }.create().also {
                    val browse = Intent(MediaBrowserService.SERVICE_INTERFACE).setComponent(intent.component)
                    // The browser bind is set up only if the manifest declares the media browser
                    // interface for that component.
                    if (app.packageManager.resolveService(browse, 0) != null)
                        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(browse, intent.component, it.get().onBind(browse))
                }
            }
            // Delivers the intent to onStartCommand with flags 0.
            service.withIntent(intent).startCommand(0, services.size)
        }
        // Services the app stopped are then destroyed and dropped.
        while (true) services.remove((shadowOf(app).nextStoppedService ?: break).component!!.className)?.destroy()
        // Refreshes the running list after the stops.
        listRunning()
    }

    private fun listRunning() = RuntimeEnvironment.getApplication().let { app ->
        shadowOf(app.getSystemService(ActivityManager::class.java))
            .setServices(services.values.map { ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, it.get().javaClass); started = true } })
    }

    /**
     * Service controllers keyed by class name, so repeated starts find the running one.
     */
    private val services = mutableMapOf<String, ServiceController<out Service>>()

    /** Launches the app and waits until its controls page shows the speaker [name] (any, if null). */
    fun controlsPage(name: String? = null): Activity = showsControls(launch(), name)

    /** Waits until [activity], the main screen, shows the controls page of the speaker [name] (any, if null). */
    fun showsControls(activity: Activity, name: String? = null): Activity {
        // Checks up to 100 times, 100 ms apart, so about ten seconds before giving up.
        repeat(100) {
            val shown = activity.findViewById<TextView>(R.id.speakerNameText)?.takeIf { it.isShown }?.text
            // With no name, any visible non-empty name counts; once found, one more second of
            // idling lets the page settle.
            if (if (name == null) !shown.isNullOrEmpty() else shown == name) return activity.also { idle(1000) }
            idle(100)
        }
        error("the controls page does not show ${name ?: "a speaker"}")
    }

    /** Runs the main looper for [millis] while the app's background threads and the speaker work. */
    fun idle(millis: Long) {
        // Millis below 100 run no step, and 250 runs two, so waits are in whole 100 ms steps.
        repeat((millis / 100).toInt()) {
            // Advertising at every step keeps running scans finding the speakers.
            HostBle.advertise()
            // idleFor advances the looper's clock by 100 ms, and the sleep gives real threads the
            // same real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }
}
