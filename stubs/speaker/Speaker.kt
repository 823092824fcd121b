// Stand-in for a speaker device on the far end of the phone's Bluetooth RFCOMM link (class Speaker says how it answers).
package speaker

import com.garnelix.ue.centurion.cpp.device.CenturionError
import com.garnelix.ue.centurion.cpp.feature.Feature
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.utils.CRC16MCRF4XX
import com.garnelix.ue.centurion.legacy.devicedata.AckResponse
import com.garnelix.ue.centurion.legacy.devicedata.DeviceStreamingStatus
import com.garnelix.ue.centurion.legacy.devicedata.OTAStatus
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * Stands in for a speaker device on the far end of its Bluetooth RFCOMM link. It reads the frames
 * the app writes and answers from its own [state] by general rules over the SDK's protocol
 * classes, in the legacy SPP protocol or, with [cpp], in CPP over SPP:
 * - legacy: state is keyed by the query command's name (and its parameter bytes, "QueryAlarm 01");
 *   a query (code X0) is answered by its Return (X1) with what is stored, a set (X2) stores its
 *   payload under the stored key it starts with and is acknowledged; anything unstored or other is
 *   acknowledged UNRECOGNIZED_COMMAND.
 * - CPP: state is keyed "Feature.X" for the feature's GET_X / SET_X (or GetX / SetX); GET_X answers
 *   what is stored, SET_X stores it (where a get reads the setting within a larger state, there:
 *   [within]), other functions get the bare header, and nothing stored gives
 *   INVALID_FUNCTION. Discovery lists Root, FeatureSet and every feature something is stored for.
 * A change made on the speaker itself is [changeOnSpeaker]; a set of a [refused] key gets the error.
 * What it hears is kept in [heard]; what it sends on its own (an alarm going off, a button pressed)
 * goes out with [event]. [model] is the CPP hardware model (a type with more features stores more).
 * - power off (legacy MasterRemoteOff, CPP RemotePowerSet.SHUTDOWN) is answered, then the speaker
 *   drops its link and is [on] no more; its BLE side (SpeakerBle.kt) switches it on again.
 * - legacy DoubleUp: BeginDeviceDiscovery looks for a partner, which [pairWith] finds, and
 *   StopRestreaming leaves the pair; each step is the [tws] status it reports.
 */
class Speaker(val cpp: Boolean, name: String, model: Int = 0x30) {

    val state: MutableMap<String, ByteArray> = ConcurrentHashMap(if (cpp) cppState(name, model) else legacyState(name))

    /** Each request the app sent, in order: the legacy command's name, or "Feature.FUNCTION". */
    val heard: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    /** Stored settings whose set this speaker refuses with the protocol's error answer. */
    val refused: MutableSet<String> = ConcurrentHashMap.newKeySet()

    @Volatile var on = true
    /** Told when the speaker joins the phone (true: switched on over BLE) or leaves it (false: off). */
    var link: ((Boolean) -> Unit)? = null

    /** Its flash: the upgrade and language-pack side (Flash.kt). */
    val flash = Flash(this)

    /** The host's part when the speaker restarts: its link drops and it comes back. */
    var onRestart: () -> Unit = {}

    @Volatile private var toApp: OutputStream? = null
    private var logAt = 0
    private val received = ByteArrayOutputStream()
    private val message = ByteArrayOutputStream()

    /**
     * Serves one connection: polls [fromApp] (a pipe wakes a blocked reader only on flush) until it
     * closes, the speaker is [disconnect]ed or connects anew.
     */
    fun connect(fromApp: InputStream, toApp: OutputStream) {
        this.toApp = toApp
        received.reset()
        thread(isDaemon = true, name = "speaker") {
            try {
                while (this.toApp === toApp) {
                    val n = fromApp.available()
                    if (n == 0) Thread.sleep(5) else ByteArray(n).also { fromApp.read(it); received.write(it); serve() }
                }
            } catch (e: IOException) {
                // the app closed the link
            }
        }
    }

    fun disconnect() {
        toApp = null
    }

    /** Sends what the speaker sends on its own: a legacy command ("ReturnAlarm") or a CPP event ("Alarm.FIRED"). */
    fun event(name: String, payload: ByteArray) {
        if (!cpp) return send(CenturionMessage(CenturionCommand.valueOf(name).code, payload = payload).buildCommandData())
        val features = features()
        val index = features.indexOfFirst { it::class.simpleName == name.substringBefore('.') }
        val event = features[index].events.first { it.toString() == name.substringAfter('.') }
        sendCpp(byteArrayOf(index.toByte(), (event.id shl 4).toByte()) + payload)
    }

    fun restart() {
        disconnect()
        flash.restarted()
        onRestart()
    }

    private fun serve() {
        var data = received.toByteArray()
        while (data.isNotEmpty()) {
            val size = if (flash.otaMode) if (data.size < 3) break else (data[1].toInt() and 0xFF or (data[2].toInt() and 0xFF shl 8)) + 3
            else if (!cpp) (data[0].toInt() and 0xFF) + 1
            else if (data[0].toInt() != 0x13) 1 // not a CPP frame (the legacy probe): dropped
            else if (data.size < 3) break
            else ((data[1].toInt() and 0x0F) shl 8 or (data[2].toInt() and 0xFF)) + 5
            if (data.size < size) break
            if (flash.otaMode) flash.onLegacy(data.copyOfRange(0, size))?.let { send(it) }
            else if (!cpp) onLegacy(CenturionMessage(data.copyOfRange(0, size)))
            else if (size > 1) onCppChunk(data.copyOfRange(3, size - 2))
            data = data.copyOfRange(size, data.size)
        }
        received.reset()
        received.write(data)
    }

    // Legacy SPP

    private fun onLegacy(msg: CenturionMessage) {
        val code = msg.commandId
        val query = CenturionCommand.getByCode(code and 0xFFF0).name
        val param = msg.payload.hex()
        if (code == CenturionCommand.Acknowledge.code) return
        heard += CenturionCommand.getByCode(code).name
        if (code == CenturionCommand.MasterRemoteOff.code) return acknowledge(code, AckResponse.OK).also { powerOff() }
        if (code == CenturionCommand.BeginDeviceDiscovery.code) return acknowledge(code, AckResponse.OK).also { tws(DeviceStreamingStatus.PAIRING_IN_DISCOVERY_MODE) }
        if (code == CenturionCommand.StopRestreaming.code) return acknowledge(code, AckResponse.OK).also { tws(DeviceStreamingStatus.TWS_DISCONNECTED) }
        when (code and 0x0F) {
            0 -> state[if (param.isEmpty()) query else "$query $param"]
                ?.let { send(CenturionMessage(code + 1, payload = it).buildCommandData()) }
                ?: acknowledge(code, AckResponse.UNRECOGNIZED_COMMAND)
            2 -> {
                val key = state.keys.firstOrNull { it.startsWith("$query ") && param.startsWith(it.substringAfter(' ')) }
                    ?: query.takeIf { it in state }
                if (key == null || key in refused) acknowledge(code, AckResponse.UNRECOGNIZED_COMMAND)
                else {
                    state[key] = msg.payload
                    // SetOTAState START: the link carries the OTA conductor's frames (Flash.kt)
                    if (key == "QueryOTAState" && msg.payload[0].toInt() == OTAStatus.START.code) flash.otaMode = true
                    acknowledge(code, AckResponse.OK)
                }
            }
            // an action on what a query reads (MountPartition)
            3 -> acknowledge(code, if (query in state) AckResponse.OK else AckResponse.UNRECOGNIZED_COMMAND)
            else -> acknowledge(code, AckResponse.UNRECOGNIZED_COMMAND)
        }
    }

    /** Legacy DoubleUp (TWS): its status, kept for QueryDeviceStatus and announced by ReturnDeviceStatus. */
    fun tws(status: DeviceStreamingStatus) {
        state["QueryDeviceStatus"] = byteArrayOf(status.code.toByte())
        event("ReturnDeviceStatus", state.getValue("QueryDeviceStatus"))
    }

    /** Two speakers both looking for a partner pair up: each keeps the other's id and colour (QueryHardwareId). */
    fun pairWith(partner: Speaker) {
        if (listOf(this, partner).any { it.state["QueryDeviceStatus"]?.get(0)?.toInt() != DeviceStreamingStatus.PAIRING_IN_DISCOVERY_MODE.code }) return
        state["QueryHardwareId"] = state.getValue("QueryHardwareId").copyOf(2) + partner.state.getValue("QueryHardwareId").copyOf(2)
        partner.state["QueryHardwareId"] = partner.state.getValue("QueryHardwareId").copyOf(2) + state.getValue("QueryHardwareId").copyOf(2)
        listOf(this, partner).forEach { it.tws(DeviceStreamingStatus.TWS_CONNECTED) }
    }

    private fun acknowledge(code: Int, response: AckResponse) = send(
        CenturionMessage(CenturionCommand.Acknowledge.code, payload = byteArrayOf((code shr 8).toByte(), code.toByte(), response.code.toByte()))
            .buildCommandData()
    )

    // CPP over SPP: frames of CPL chunks, byte 0 the sequence number with bit 0 "more follows"

    private fun onCppChunk(chunk: ByteArray) {
        message.write(chunk, 1, chunk.size - 1)
        if (chunk[0].toInt() and 1 == 1) return
        val data = message.toByteArray().also { message.reset() }
        val index = data[0].toInt() and 0xFF
        val header = data.copyOfRange(0, 2)
        val features = features()
        val feature = features.getOrNull(index) ?: return sendCpp(byteArrayOf(-1) + header + CenturionError.INVALID_FEATURE.code.toByte())
        val function = feature.functions.find { it.id == (data[1].toInt() and 0xF0) shr 4 }?.toString() ?: ""
        val pending = mutableListOf<ByteArray>()
        // GET_X / SET_X, or GetX / SetX; Earcon's ENABLE_SOUND sets what GET_EARCON_STATE reads
        val (verb, what) = if ('_' in function) function.substringBefore('_') to function.substringAfter('_')
            else function.take(3).uppercase() to function.drop(3)
        // a setting that a get reads within a larger state is stored there, in its place ([within])
        val (key, at) = (feature::class.simpleName + "." + if (function == "ENABLE_SOUND") "EARCON_STATE" else what).let { within[it] ?: (it to 0) }
        val payload = data.copyOfRange(2, data.size).let { state[key]?.copyOf(at)?.plus(it) ?: it }
        heard += feature::class.simpleName + "." + function
        val reply: ByteArray? = when {
            feature == Features.Root && function == "GET_FEATURE" ->
                features.indexOfFirst { it.id == payload.u16(0) }.takeIf { it >= 0 }?.let { byteArrayOf(it.toByte(), 0, version(features[it])) }
            feature == Features.StrettoUpgrade -> byteArrayOf().also {
                flash.onCpp(function, payload).forEach { (event, body) -> pending += byteArrayOf(header[0], (event shl 4).toByte()) + body }
            }
            // the log is read a part at a time, then an empty part
            feature == Features.LocalLog -> state[key]?.let { log ->
                log.copyOfRange(logAt, minOf(log.size, logAt + 200)).also { logAt = if (it.isEmpty()) 0 else logAt + it.size }
            }
            feature == Features.FeatureSet && function == "GET_FEATURE_COUNT" -> byteArrayOf(features.size.toByte())
            feature == Features.FeatureSet && function == "GET_FEATURE_ID" -> {
                val listed = features.drop(payload[0].toInt() and 0xFF)
                byteArrayOf(listed.size.toByte()) + listed.flatMap { listOf((it.id shr 8).toByte(), it.id.toByte(), 0, version(it)) }
            }
            verb == "GET" -> state[key]
            verb == "SET" || function == "ENABLE_SOUND" -> state[key]?.takeIf { key !in refused }?.let {
                // GET_NAME answers [0, length, name], SET_NAME carries [length, name]
                // a shorter set replaces the start of what is stored (SET_SMART_EQ_STATE [on])
                state[key] = if (feature == Features.DeviceName) byteArrayOf(0) + payload else payload + it.drop(payload.size)
                // each set is announced by the feature's event for it, with what is now stored (ActiveSourceChangeEvent)
                feature.events.find { event -> event.toString().startsWith(key.substringAfter('.')) }
                    ?.let { event -> pending += byteArrayOf(header[0], (event.id shl 4).toByte()) + state.getValue(key) }
                byteArrayOf()
            }
            else -> byteArrayOf().takeIf { function.isNotEmpty() }
        }
        sendCpp(if (reply == null) byteArrayOf(-1) + header + CenturionError.INVALID_FUNCTION.code.toByte() else header + reply)
        pending.forEach { sendCpp(it) }
        if (feature == Features.RemotePowerSet && function == "SHUTDOWN") powerOff()
    }

    private fun powerOff() {
        on = false
        disconnect()
        link?.invoke(false)
    }

    /**
     * A change made on the speaker itself (its buttons, its battery): stores [payload] under [key]
     * and, in CPP, sends the feature's [event] carrying it.
     */
    fun changeOnSpeaker(key: String, payload: ByteArray, event: String? = null) {
        state[key] = payload
        if (cpp && event != null) event(key.substringBefore('.') + "." + event, payload)
    }

    /** Root, FeatureSet, then each feature something is stored for; a feature's index is its position. */
    private fun features(): List<Feature> = listOf(Features.Root, Features.FeatureSet) + state.keys
        .map { key -> Features::class.nestedClasses.first { it.simpleName == key.substringBefore('.') }.objectInstance as Feature }
        .distinct().sortedBy { it.id }

    private fun version(feature: Feature) =
        (feature.functions.map { it.minSupportedVersion } + feature.events.map { it.minSupportedVersion } + 1).max().toByte()

    private fun sendCpp(data: ByteArray) {
        val chunks = data.toList().chunked(506)
        chunks.forEachIndexed { i, chunk ->
            val payload = byteArrayOf((i shl 1 or if (i < chunks.size - 1) 1 else 0).toByte()) + chunk.toByteArray()
            val frame = byteArrayOf(0x13, (0xA0 or (payload.size shr 8)).toByte(), payload.size.toByte()) + payload
            val crc = frame.CRC16MCRF4XX(0, frame.size)
            send(frame + crc.toByte() + (crc shr 8).toByte())
        }
    }

    @Synchronized
    private fun send(frame: ByteArray) {
        toApp?.run { write(frame); flush() }
    }

    private fun ByteArray.hex() = joinToString("") { "%02X".format(it) }
    private fun ByteArray.u16(at: Int) = (this[at].toInt() and 0xFF shl 8) or (this[at + 1].toInt() and 0xFF)

    companion object {
        private fun string0(s: String) = s.toByteArray() + 0
        private fun lengthPrefixed(s: String) = s.toByteArray().let { byteArrayOf(it.size.toByte()) + it }

        /** A UE Boom 3 (its device id "MENDOCIN"), 16 volume steps. */
        fun legacyState(name: String): Map<String, ByteArray> = mapOf(
            "QueryDeviceId" to string0("MENDOCIN"),
            "QueryBluetoothName" to string0(name),
            "QueryDeviceColor" to byteArrayOf(0x01, 0x10),
            "QuerySerialNumber" to string0("MDC0001234"),
            "QueryFirmwareVersion" to byteArrayOf(1, 4, 12),
            "QueryHardwareRevision" to byteArrayOf(1, 0, 0),
            "QuerySourceBluetoothAddress" to byteArrayOf(0x02, 0x00, 0x00, 0x00, 0x00, 0x01),
            "QueryBLEState" to byteArrayOf(0),
            "QuerySonfication" to byteArrayOf(0x01),
            "QueryGestureEnable" to byteArrayOf(1),
            "QueryBroadcastMode" to byteArrayOf(0, 0),
            "QueryAlarm 01" to byteArrayOf(0x01, 0, 0, 0, 0, 0, 0),
            "QueryAlarm 03" to byteArrayOf(0x03, 0),
            "QueryAlarm 04" to byteArrayOf(0x04, 15),
            // temperature, voltage, charge %, flags, current, time to empty, count
            "QueryChargingInfo" to byteArrayOf(0, 25, 0x0F, 0xA0.toByte(), 80, 0, 0, 0, 0, 0, 0, 0),
            "QueryVolume" to byteArrayOf(8),
            "QueryEQSetting" to byteArrayOf(0),
            "QueryEQTable" to byteArrayOf(0, 0, 0, 0, 0),
            "QueryOTAState" to byteArrayOf(OTAStatus.NONE.code.toByte()),
            // partitions mounted (bits 2 and 4: language packs), English spoken, supported (bit 0)
            "GetPartitionMountState" to byteArrayOf(0, 0),
            "QueryLanguageSetting" to byteArrayOf(0),
            "QuerySupportedLanguage" to byteArrayOf(0, 1)
        )

        /**
         * Settings that a get reads within a larger state, as the SDK's parsers read it: the state a
         * set of the setting goes into and its place there (AlarmStateParser: status, then the time;
         * AlarmInfoParser: snooze minutes and button first).
         */
        val within = mapOf("Alarm.TIME" to ("Alarm.TIME_AND_STATE" to 1), "Alarm.SNOOZE" to ("Alarm.PARAMETERS" to 0))

        /** A UE Boom 4 (model 0x30), 32 volume steps; with another [model], that type. */
        fun cppState(name: String, model: Int = 0x30): Map<String, ByteArray> = mapOf(
            "DeviceInfo.HARDWARE_INFO" to byteArrayOf(model.toByte(), 1, 0x04, 0x6A, 0, 0, 0, 0),
            "DeviceInfo.FIRMWARE_VERSION" to byteArrayOf(1, 4, 0x00, 0x02),
            "DeviceInfo.SERIAL_NUMBER" to lengthPrefixed("MDP0005678"),
            "DeviceName.NAME" to byteArrayOf(0) + lengthPrefixed(name),
            // state of charge, level, charging state
            "BatterySOC.BATTERY_STATUS" to byteArrayOf(80, 80, 0),
            "VolumeSet.VOLUME_LEVEL" to byteArrayOf(16),
            "EQSet.EQ" to byteArrayOf(0, 0, 0, 0, 0, 0),
            "RemotePowerSet.BLE_REMOTE_ON" to byteArrayOf(0),
            "Earcon.EARCON_STATE" to byteArrayOf(1),
            // the voice prompts' language (a Language code: English), and those it holds (a bit per code: English to Dutch)
            "Earcon.LANGUAGE" to byteArrayOf(0),
            "Earcon.LANGUAGE_CAPABILITY" to byteArrayOf(0, 0, 0x01, 0xFF.toByte()),
            // count, then the modes: STANDARD, BASS_BOOST, CUSTOM
            "EQSet.EQ_MODES" to byteArrayOf(3, 7, 6, 8),
            // on, custom EQ with it, temporary override, signal level, noise
            "SmartEQ.SMART_EQ_STATE" to byteArrayOf(0, 2, 0, 0, 0, 0, 0),
            // status, time to the alarm (ms; 0: off), host address tail
            "Alarm.TIME_AND_STATE" to byteArrayOf(0, 0, 0, 0, 0, 0, 0),
            // snooze minutes and button, max sound, volume step, tone time, DAC offset
            "Alarm.PARAMETERS" to byteArrayOf(9, 1, 20, 1, 0, 30, 0),
            "MagicButton.LEDState" to byteArrayOf(),
            // broadcast state, audio options
            "XUpBroadcaster.BroadcastMode" to byteArrayOf(0, 0),
            "XUpBroadcaster.StickyXUPFlag" to byteArrayOf(0),
            // listed for discovery: the upgrade is Flash.kt's
            "StrettoUpgrade.COMMAND" to byteArrayOf(),
            "LocalLog.LOG" to "power on; battery 80%; link up\n".toByteArray()
        )
    }
}
