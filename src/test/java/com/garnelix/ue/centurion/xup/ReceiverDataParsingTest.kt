/*
 * Checks how receiver records from broadcast status and Block Party payloads are unpacked from raw
 * bytes. A receiver record is a six-byte address, a two-byte packed word and a two-byte colour; a
 * status event is a count byte followed by such records, and an empty payload yields no receivers
 * rather than an error.
 */
package com.garnelix.ue.centurion.xup

import com.garnelix.ue.centurion.blockparty.BlockPartyInfo
import com.garnelix.ue.centurion.blockparty.PartyConnectionStatus
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.xup.events.BroadcastStatusEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ReceiverDataParsingTest {

    /**
     * The address printed as colon-separated upper-case hex is the same six bytes in order.
     */
    private val mac = byteArrayOf(0x00, 0x11, 0x22, 0x33, 0x44, 0x55)

    @Test
    fun `receiver record unpacks the packed word`() {
        // address, packed word 0xB232 (offset flag, battery 0x32, revision 3, status 2), colour 0x0104
        val info = BroadcastReceiverInfo(mac + byteArrayOf(0xB2.toByte(), 0x32, 0x01, 0x04))
        assertEquals("00:11:22:33:44:55", info.address.address)
        // The high byte 0xB2 is 1 011 0010: its top bit sets the offset flag, the next three give
        // revision 3 and the low four give status 2, which maps to PLAYING_THIS_BROADCAST; the low
        // byte 0x32 is the battery level.
        assertTrue(info.isNonZeroVolumeOffset)
        assertEquals(0x32, info.batteryLevel)
        assertEquals(3, info.nameRevision)
        assertEquals(BroadcastReceiverStatus.PLAYING_THIS_BROADCAST, info.deviceStatus)
        assertEquals(0x0104, info.deviceColor)
    }

    @Test
    fun `broadcast status lists one record per receiver`() {
        val second = byteArrayOf(0x66, 0x77, 0x88.toByte(), 0x99.toByte(), 0xAA.toByte(), 0xBB.toByte())
        // A count of 2, then two ten-byte records; the second's packed word 0x0000 gives status 0,
        // which maps to POWER_OFF.
        val event = BroadcastStatusEvent(byteArrayOf(2) + mac + byteArrayOf(0x00, 0x10, 0, 0) + second + byteArrayOf(0x00, 0x00, 0, 0))
        assertEquals(listOf("00:11:22:33:44:55", "66:77:88:99:AA:BB"), event.receiversList.map { it.address.address })
        assertEquals(BroadcastReceiverStatus.POWER_OFF, event.receiversList[1].deviceStatus)
        // Even without a count byte the event builds, with an empty list.
        assertTrue(BroadcastStatusEvent(byteArrayOf()).receiversList.isEmpty())
    }

    @Test
    fun `Block Party guests carry their connection status`() {
        // A count of 2, then per guest a six-byte address and a status byte, where 1 gives
        // CONNECTED and 2 gives LINK_LOSS; the second address is the first one reversed.
        val info = BlockPartyInfo.buildFromPayload(byteArrayOf(2) + mac + byteArrayOf(1) + mac.reversedArray() + byteArrayOf(2))
        assertEquals(2, info.guests.size)
        assertEquals(PartyConnectionStatus.CONNECTED, info.guests[0].connectionStatus)
        assertEquals("55:44:33:22:11:00", info.guests[1].address.address)
        assertEquals(PartyConnectionStatus.LINK_LOSS, info.guests[1].connectionStatus)
        assertFalse(BlockPartyInfo.buildFromPayload(byteArrayOf()).guests.isNotEmpty())
    }
}
