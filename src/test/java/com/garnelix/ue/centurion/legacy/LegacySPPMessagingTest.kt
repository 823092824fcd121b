/*
 * Exercises the legacy serial-port messaging layer over a ScriptedLink, which answers each frame
 * the code sends with scripted bytes or with nothing. The helpers build frames as the device would
 * send them and run one request through a CenturionConductor that waits for a reply of a given
 * command. The tests cover frame building and parsing, picking the reply out of a buffer of
 * several frames and acknowledging it, the volume read falling back when the device rejects the
 * 32-step query, and partition table parsing.
 */
package com.garnelix.ue.centurion.legacy

import com.garnelix.ue.centurion.ScriptedLink
import com.garnelix.ue.centurion.legacy.devicedata.AckResponse
import com.garnelix.ue.centurion.legacy.devicedata.PartitionTable
import com.garnelix.ue.centurion.legacy.messaging.DefaultResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionConductor
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.legacy.spp.LegacySPPDevice
import com.garnelix.ue.centurion.messaging.ConductorRequest
import com.garnelix.ue.centurion.messaging.QueueRequestResolver
import com.garnelix.ue.centurion.messaging.RequestParams
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LegacySPPMessagingTest {

    /**
     * Builds one frame's raw bytes; each Int keeps only its low byte, so 0x1F stays 0x1F while
     * 0x1234 would become 0x34.
     */
    private fun frame(command: CenturionCommand, vararg payload: Int) =
        CenturionMessage(command.code, payload = payload.map { it.toByte() }.toByteArray()).buildCommandData()

    /**
     * Sends the command with no payload; the default check rule decides which incoming message
     * counts as the reply, by the result command's code.
     */
    private fun query(conductor: CenturionConductor, command: CenturionCommand, result: CenturionCommand) =
        conductor.execute(ConductorRequest(CenturionMessage(command.code), DefaultResponseCheckRule(result.code), RequestParams(timeout = 2000)))

    @Test
    fun `message frame round trip`() {
        val data = CenturionMessage(CenturionCommand.SetVolume.code, payload = byteArrayOf(0x1F, 0x00)).buildCommandData()
        // length byte counts the two-byte command id and the payload
        assertEquals(4, data[0].toInt())
        // Parsing the built bytes must give back the same command id and payload.
        val parsed = CenturionMessage(data)
        assertEquals(CenturionCommand.SetVolume, CenturionCommand.getByCode(parsed.commandId))
        assertArrayEquals(byteArrayOf(0x1F, 0x00), parsed.payload)
        // A code that no command uses maps to UNKNOWN rather than failing.
        assertEquals(CenturionCommand.UNKNOWN, CenturionCommand.getByCode(0x7FFF))
    }

    @Test
    fun `reply is matched in a buffer of several frames and acknowledged`() {
        val connection = ScriptedLink { sentFrame ->
            if (CenturionMessage(sentFrame).commandId == CenturionCommand.QueryVolume.code)
                frame(CenturionCommand.PowerDownNotification) + frame(CenturionCommand.ReturnVolume, 0x1F)
            else null
        }
        val reply = query(CenturionConductor(connection), CenturionCommand.QueryVolume, CenturionCommand.ReturnVolume)
            .blockingGet() as CenturionMessage

        assertEquals(CenturionCommand.ReturnVolume.code, reply.commandId)
        assertArrayEquals(byteArrayOf(0x1F), reply.payload)
        val returnVolume = CenturionCommand.ReturnVolume.code
        // The expected acknowledgement names the replied command high byte first (shr 8), then low
        // byte (and 0xFF), then the OK code.
        val ack = frame(CenturionCommand.Acknowledge, returnVolume shr 8, returnVolume and 0xFF, AckResponse.OK.code)
        // Searches everything the conductor wrote on the link for this exact frame.
        assertTrue(connection.sent.any { it.contentEquals(ack) })
    }

    @Test
    fun `volume falls back to 16 steps when the 32 step query is unrecognized`() {
        val query32 = CenturionCommand.Query32Volume.code
        val connection = ScriptedLink { sentFrame ->
            when (CenturionMessage(sentFrame).commandId) {
                // The 32-step query is refused with an unrecognized-command acknowledgement, and
                // only the older query gets a level, 0x0A, which is the 10 the device reports.
                query32 -> frame(CenturionCommand.Acknowledge, query32 shr 8, query32 and 0xFF, AckResponse.UNRECOGNIZED_COMMAND.code)
                CenturionCommand.QueryVolume.code -> frame(CenturionCommand.ReturnVolume, 0x0A)
                else -> null
            }
        }
        val conductor = CenturionConductor(connection)
        // Device, conductor and resolver all share the one scripted link, so both queries and
        // their answers travel over it.
        val device = LegacySPPDevice(connection, conductor, QueueRequestResolver(conductor))

        assertEquals(10, device.getVolume().blockingGet())
    }

    @Test
    fun `partition table is parsed after the leading byte`() {
        val payload = byteArrayOf(
            0x09, 0, 0, 0, 2,           // leading byte, then the entry count as a 32-bit int
            0x01, 0x00, 0x00, 0x05,     // 65536 bytes, type 5
            0x00, 0x10, 0x00, 0xFF.toByte() // 4096 bytes, type 255 (unsigned)
        )
        // Each entry is four bytes, a three-byte big-endian size then a type byte: 01 00 00 gives
        // 65536 and 00 10 00 gives 4096, and 0xFF must be read unsigned to give 255.
        val table = PartitionTable(payload)

        assertEquals(listOf(65536 to 5, 4096 to 255), table.partitions.map { it.size to it.type })
    }
}
