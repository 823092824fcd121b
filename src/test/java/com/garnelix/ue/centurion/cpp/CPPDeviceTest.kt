/*
 * Tests CPPDevice against a ScriptedLink. cppLink parses each written frame as a CPPMessage, lets
 * the test's lambda choose a payload, and answers under the request's feature, function and SW-id.
 * With tunnel set, wrap and unwrap add and check the SPP tunnel framing. device() pre-maps
 * iVolumeSet to index 5, so volume calls need no discovery; the discovery tests start from an
 * empty map instead. Other checks cover header packing, version gating, upgrade messages and the
 * CRC.
 */
package com.garnelix.ue.centurion.cpp

import com.garnelix.ue.centurion.ScriptedLink
import com.garnelix.ue.centurion.blockparty.BlockPartyState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.cpp.conductor.CPPConductor
import com.garnelix.ue.centurion.cpp.connection.CLPSPPWrapperConnection
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.devicedata.FeatureInfo
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.ota.StrettoCommand
import com.garnelix.ue.centurion.cpp.ota.StrettoMessageFactory
import com.garnelix.ue.centurion.cpp.utils.CRC16MCRF4XX
import com.garnelix.ue.centurion.exception.UnsupportedCommandException
import com.garnelix.ue.centurion.messaging.QueueRequestResolver
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CPPDeviceTest {

    /**
     * A link whose speaker answers each CPP request with [reply] (same feature, function and SW-id).
     * With [tunnel] the frames go through the SPP tunnel: SOF and length, a CPL sequence byte, the
     * CPP message, then the CRC.
     */
    private fun cppLink(tunnel: Boolean = false, reply: (CPPMessage) -> ByteArray?) = ScriptedLink(ConnectionType.BLE) { data ->
        val request = CPPMessage(if (tunnel) unwrap(data) else data)
        // A null payload sends nothing back, so any request the lambda does not expect goes
        // unanswered.
        reply(request)?.let { payload ->
            val answer = CPPMessage(request.feature, request.functionId, payload).also { it.swId = request.swId }.buildCommandData()
            if (tunnel) wrap(answer) else answer
        }
    }

    companion object {
        fun wrap(message: ByteArray): ByteArray {
            // Named infix shr binds looser than +, so this is (size + 1) shr 8. The length counts
            // the message plus the sequence byte. For example, a 3-byte message gives 13 A0 04 00,
            // and a 300-byte one gives length 301 = 0x12D, so 13 A1 2D 00.
            val body = byteArrayOf(0x13, (0xA0 or (message.size + 1 shr 8)).toByte(), (message.size + 1).toByte(), 0x00) + message
            // The CRC covers the whole body, header included, and is appended low byte first.
            val crc = body.CRC16MCRF4XX(0, body.size)
            return body + byteArrayOf(crc.toByte(), (crc shr 8).toByte())
        }

        fun unwrap(frame: ByteArray): ByteArray {
            assertEquals(0x13, frame[0].toInt())
            // The CRC is recomputed over everything but the last two bytes and compared as
            // little-endian. Masking with 0xFF keeps negative bytes from being sign-extended.
            val crc = frame.CRC16MCRF4XX(0, frame.size - 2)
            assertEquals(crc, (frame[frame.size - 2].toInt() and 0xFF) or ((frame[frame.size - 1].toInt() and 0xFF) shl 8))
            // SOF/length header and the CPL sequence byte (0: single chunk) lead the message
            assertEquals(0, frame[3].toInt())
            // Strips the 4-byte header and the 2-byte CRC; the length bytes are not checked
            // against the frame size.
            return frame.copyOfRange(4, frame.size - 2)
        }
    }

    private fun device(connection: IConnection, volumeSetVersion: Int): CPPDevice {
        // The conductor is shared by the device and its request resolver, so both work over the
        // same connection.
        val conductor = CPPConductor(connection)
        return CPPDevice(connection, conductor, QueueRequestResolver(conductor)).apply {
            // The speaker reported iVolumeSet at index 5
            featureMapper.addFeatureMapping(FeatureInfo(Features.VolumeSet.id, 0, volumeSetVersion), 5)
        }
    }

    @Test
    fun `message header packs feature function and SW-id`() {
        // Trace: (0x13 and 0x0F) shl 4 = 0x30, OR swId 0x0A = 0x3A. Parsing it back therefore
        // yields function 3, not 0x13.
        val message = CPPMessage(0x05, 0x13, byteArrayOf(0x7F)).apply { swId = 0x0A }
        // only the low nibble of the function fits next to the SW-id
        assertArrayEquals(byteArrayOf(0x05, 0x3A, 0x7F), message.buildCommandData())
        val parsed = CPPMessage(byteArrayOf(0x05, 0x3A, 0x7F))
        assertEquals(5, parsed.feature)
        assertEquals(3, parsed.functionId)
        assertEquals(10, parsed.swId)
        assertArrayEquals(byteArrayOf(0x7F), parsed.payload)
    }

    @Test
    fun `volume is read from the feature index the speaker reported`() {
        // Only index 5 with GET_VOLUME_LEVEL is answered, so a request sent to VolumeSet's own id
        // would get no reply.
        val connection = cppLink { request ->
            if (request.feature == 5 && request.functionId == Features.VolumeSet.Functions.GET_VOLUME_LEVEL.id)
                // 0xC8 must come back as 200, not -56, so the byte has to be read unsigned.
                byteArrayOf(0xC8.toByte()) else null
        }
        assertEquals(200, device(connection, 1).getVolume().blockingGet())
        // The first byte of the single frame sent is the mapped index 5, not the feature id.
        assertEquals(5, connection.sent.single()[0].toInt())
    }

    @Test
    fun `Block Party state is read from the speaker's code`() {
        // 0x01 activating, 0x02 active, 0x03 leaving
        val states = (0..3).map { code ->
            device(cppLink { byteArrayOf(code.toByte()) }, 1).apply {
                // Each fresh device maps BlockParty to index 6. The lambda answers any request
                // with the current code, so code 0 must give OFF.
                featureMapper.addFeatureMapping(FeatureInfo(Features.BlockParty.id, 0, 1), 6)
            }.getBlockPartyState().blockingGet()
        }
        assertEquals(listOf(BlockPartyState.OFF, BlockPartyState.ENTERING, BlockPartyState.ON, BlockPartyState.EXITING), states)
    }

    @Test
    fun `feature discovery maps the speaker's feature table`() {
        // The speaker's table: iRoot at 0, iFeatureSet at 1, iVolumeSet (0x200) at 2
        val connection = cppLink { request ->
            when (request.feature to request.functionId) {
                0 to 0 -> byteArrayOf(1, 0, 1)                      // where is iFeatureSet: index 1
                1 to 0 -> byteArrayOf(3)                            // feature count
                1 to 1 -> byteArrayOf(3, 0, 0, 0, 1, 0, 1, 0, 1, 2, 0, 0, 1)
                // The volume answer is only reached if discovery has mapped VolumeSet to index 2.
                2 to 0 -> byteArrayOf(0x10)                         // volume
                else -> null
            }
        }
        val conductor = CPPConductor(connection)
        // There is no preset mapping here, unlike device(), so index 2 can only come from
        // discovery.
        val device = CPPDevice(connection, conductor, QueueRequestResolver(conductor))
        device.discoverFeatures().blockingGet()
        assertEquals(2, device.featureMapper.getFeatureIndex(Features.VolumeSet.id))
        assertEquals(16, device.getVolume().blockingGet())
    }

    @Test
    fun `feature discovery joins the pages of a longer feature table`() {
        // The same table, given two entries a page: iRoot and iFeatureSet from 0, iVolumeSet from 2
        val connection = cppLink { request ->
            when (request.feature to request.functionId) {
                0 to 0 -> byteArrayOf(1, 0, 1)
                1 to 0 -> byteArrayOf(3)
                // The request's first payload byte selects the page: 0 gets the first two entries,
                // and any other start gets the third.
                1 to 1 -> if (request.payload[0].toInt() == 0) byteArrayOf(2, 0, 0, 0, 1, 0, 1, 0, 1) else byteArrayOf(1, 2, 0, 0, 1)
                2 to 0 -> byteArrayOf(0x10)
                else -> null
            }
        }
        val conductor = CPPConductor(connection)
        val device = CPPDevice(connection, conductor, QueueRequestResolver(conductor))
        device.discoverFeatures().blockingGet()
        assertEquals(2, device.featureMapper.getFeatureIndex(Features.VolumeSet.id))
        assertEquals(16, device.getVolume().blockingGet())
    }

    @Test
    fun `volume is read through the SPP tunnel`() {
        // The link unwraps every frame it receives, so unwrap's asserts check the SOF, CRC and
        // sequence byte of each frame CLPSPPWrapperConnection writes.
        val link = cppLink(tunnel = true) { byteArrayOf(0x1F) }
        assertEquals(31, device(CLPSPPWrapperConnection(link), 1).getVolume().blockingGet())
    }

    @Test
    fun `function newer than the reported feature version is rejected unsent`() {
        val connection = cppLink { byteArrayOf() }
        // Completable.blockingGet returns the error rather than throwing it. With version 1
        // reported, setVolume fails before any frame is written.
        val error = device(connection, 1).setVolume(10).blockingGet()
        assertTrue(error is UnsupportedCommandException)
        assertTrue(connection.sent.isEmpty())
        // with version 2 the same call goes out as index, function 1 and the volume byte
        device(connection, 2).setVolume(10).blockingAwait()
        // The same connection is reused, and sent was empty, so single() proves exactly one frame
        // went out for the version-2 call.
        val frame = connection.sent.single()
        assertEquals(5, frame[0].toInt())
        assertEquals(1, (frame[1].toInt() shr 4) and 0x0F)
        assertEquals(10, frame[2].toInt())
    }

    @Test
    fun `upgrade data with an unlisted command keeps its payload`() {
        // command 0x20 (not listed), length 1, payload 05
        val message = StrettoMessageFactory.buildMessage(byteArrayOf(0x20, 0x00, 0x01, 0x05))
        assertEquals(StrettoCommand.UNKNOWN, message.command)
        assertArrayEquals(byteArrayOf(0x05), message.payload)
    }

    @Test
    fun `frame checksum is CRC16-MCRF4XX`() {
        // The digits 1 to 9 from offset 0 over 9 bytes are the standard check input for this CRC,
        // and 0x6F91 is its known check value.
        assertEquals(0x6F91, "123456789".toByteArray().CRC16MCRF4XX(0, 9))
    }
}
