/*
 * Builds speakers over scripted links and wires them into a real DeviceManager for the presenter
 * tests. legacyFrame, legacyAck and legacyCommand make and read Centurion frames; cppSpeaker,
 * cppReply, cppError and hardwareInfo do the same for CPP devices. deviceManager wraps a build
 * function in an IDeviceFactory. makeActive and activeSpeaker connect a link and mark it active,
 * and ActiveSpeakerTest clears that address after each test. recordingView and offlineWebService
 * are reflection proxies, and settle runs the main looper so results posted there reach the
 * presenter before a test asserts.
 */
package com.garnelix.ue.howhigh.presenters

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.assetmanager.DeviceInfoStorage
import com.garnelix.ue.boom.core.centurion.activeDeviceAddress
import com.garnelix.ue.boom.core.ue.UEWebService
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.google.gson.Gson
import com.garnelix.ue.centurion.ConnectionFactory
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.IDeviceFactory
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.cpp.conductor.CPPConductor
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.feature.Feature
import com.garnelix.ue.centurion.legacy.devicedata.AckResponse
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionConductor
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.messaging.QueueRequestResolver
import com.garnelix.ue.centurion.spp.BTManager
import com.garnelix.ue.centurion.spp.SPPDiscoverer
import com.polidea.rxandroidble2.RxBleClient
import io.reactivex.Single
import org.junit.After
import org.robolectric.Shadows.shadowOf
import java.io.IOException
import java.lang.reflect.Proxy

// Shared by the presenter tests: a speaker link that answers from a script, under the SDK's own
// devices and a real DeviceManager.

internal fun legacyFrame(command: CenturionCommand, vararg payload: Int): ByteArray =
    CenturionMessage(command.code, payload = payload.map { it.toByte() }.toByteArray()).buildCommandData()

/**
 * The acknowledge payload is the acknowledged command's 16-bit code split high byte first, then
 * the OK response code; a code of 0x1234 gives 0x12, 0x34, then OK.
 */
internal fun legacyAck(command: CenturionCommand) =
    legacyFrame(CenturionCommand.Acknowledge, command.code shr 8, command.code and 0xFF, AckResponse.OK.code)

/**
 * Parses a sent frame and looks up its command id, so a script can branch on what the presenter
 * sent.
 */
internal fun legacyCommand(frame: ByteArray) = CenturionCommand.getByCode(CenturionMessage(frame).commandId)

/**
 * The device and its QueueRequestResolver share one conductor on the link, so requests and replies
 * pass through the same conductor.
 */
internal fun legacySpeaker(link: IConnection): Device =
    CenturionConductor(link).let { LegacySPPDevice(link, it, QueueRequestResolver(it)) }

/** A CPP speaker that reports [features] (version 255) at table indexes 1, 2, ... */
internal fun cppSpeaker(link: IConnection, vararg features: Feature): Device =
    CPPConductor(link).let { conductor ->
        CPPDevice(link, conductor, QueueRequestResolver(conductor)).apply {
            // Table indexes start at 1, so the first feature listed answers as feature 1 in a
            // request, the second as 2, and so on.
            features.forEachIndexed { i, feature -> featureMapper.addFeatureMapping(FeatureInfo(feature.id, 0, 255), i + 1) }
        }
    }

/** The CPP speaker's answer to [request]: same feature, function and SW-id, with [payload]. */
internal fun cppReply(request: ByteArray, vararg payload: Int): ByteArray = CPPMessage(request).let {
    // The reply is built from the request's feature and function id, and swId is copied in
    // afterwards because it is not a constructor argument here.
    CPPMessage(it.feature, it.functionId, payload.map { b -> b.toByte() }.toByteArray()).also { m -> m.swId = it.swId }.buildCommandData()
}

/** The CPP speaker's error answer to [request] (0xFF, then its header, then the error code). */
internal fun cppError(request: ByteArray, code: Int = 2) = byteArrayOf(-1, request[0], request[1], code.toByte())

/** CPP hardware info for a speaker of [type]: model, revision, colour, SKU attributes. */
internal fun hardwareInfo(request: ByteArray, type: DeviceType) = cppReply(request, type.code, 1, 0, 0, 0, 0, 0, 0)

/** The web service, offline: every call fails. */
internal fun offlineWebService() = Proxy.newProxyInstance(UEWebService::class.java.classLoader, arrayOf(UEWebService::class.java)) { _, _, _ ->
    Single.error<Any>(IOException("offline"))
} as UEWebService

/**
 * Builds a DeviceInfoProvider over its own preferences file and the offline web service, so any
 * web request it makes fails.
 */
internal fun deviceInfoProvider(): DeviceInfoProvider {
    val context = ApplicationProvider.getApplicationContext<Context>()
    val prefs = context.getSharedPreferences("device_info_test", Context.MODE_PRIVATE)
    return DeviceInfoProvider("HowHigh", "7.21.3.353", "release", DeviceInfoStorage(context, prefs, Gson()), offlineWebService())
}

/** A view of contract [V] that records the name of each call; it answers false, 0 or "" where asked. */
internal inline fun <reified V> recordingView(calls: MutableList<String>): V =
    Proxy.newProxyInstance(V::class.java.classLoader, arrayOf(V::class.java)) { _, method, _ ->
        calls += method.name
        // Primitive boolean and int returns need a non-null value, since a proxy returning null
        // for a primitive type throws; String methods get an empty string and everything else
        // null.
        when (method.returnType) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            String::class.java -> ""
            else -> null
        }
    } as V

/**
 * Each call makes a new DeviceManager with a real ConnectionFactory; build runs inside
 * Single.fromCallable when a connection reaches the factory, so an exception it throws becomes
 * that Single's error.
 */
internal fun deviceManager(build: (IConnection) -> Device): DeviceManager {
    val context = ApplicationProvider.getApplicationContext<Context>()
    return DeviceManager(
        object : IDeviceFactory {
            override fun buildDevice(connection: IConnection): Single<Device> = Single.fromCallable { build(connection) }
        },
        ConnectionFactory(RxBleClient.create(context), SPPDiscoverer(BTManager(context, null)))
    )
}

/** Connects [link] and makes it the active speaker (announced even if a test before had it). */
internal fun DeviceManager.makeActive(link: IConnection) {
    // blockingGet waits until the device is built, so it exists before its address is made active.
    connectToDevice(link).blockingGet()
    // Setting the empty address first makes the next assignment a change even when the link's
    // address was already active.
    activeDeviceAddress = ""
    activeDeviceAddress = link.address
}

/** Base of the tests that make a speaker active: the active address is process-wide, so it is cleared after each. */
abstract class ActiveSpeakerTest {
    @After
    fun forgetActiveSpeaker() {
        // A throwaway manager can clear it because the address is process-wide; its build function
        // is not called, since no connection is made.
        deviceManager { error("none") }.activeDeviceAddress = ""
    }
}

/** A DeviceManager whose active speaker is the one [build] makes on [link]. */
internal fun activeSpeaker(link: IConnection, build: (IConnection) -> Device): DeviceManager =
    deviceManager(build).apply { makeActive(link) }

/** Runs the main looper (where presenters take device results) until [done] holds, [ms] at most. */
internal fun settle(ms: Long = 5000, done: () -> Boolean = { true }) {
    // The deadline defaults to 5000 ms; the loop body runs at least once, so settle() with no
    // condition idles the looper exactly once.
    val end = System.currentTimeMillis() + ms
    do {
        // idle runs the tasks already queued on the main looper, where results from background
        // threads are delivered.
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        // The short sleep lets background work post to the looper before the next pass; when the
        // deadline passes, settle returns without failing and the test's assertion does the check.
        Thread.sleep(10)
    } while (System.currentTimeMillis() < end)
}
