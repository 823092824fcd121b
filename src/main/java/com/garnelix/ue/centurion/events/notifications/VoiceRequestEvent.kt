/*
 * Defines a voice-request notification whose constructor unpacks two status values in order from
 * the raw payload; toString reports only the size of the receiver list.
 */
package com.garnelix.ue.centurion.events.notifications

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverInfo
import com.garnelix.ue.centurion.notification.DeviceNotification
import com.garnelix.ue.centurion.ultis.DataUnpacker
import unsigned.toUInt
import java.util.ArrayList
import java.util.Locale

class VoiceRequestEvent : DeviceNotification {

    var mReceiversList: List<BroadcastReceiverInfo> = ArrayList()
    internal var state: Int = 0
    internal var cueState: Int = 0

    val receiversList: List<BroadcastReceiverInfo>
        get() = mReceiversList

    /**
     * Runs the device-only constructor first, then reads state from the first payload byte and
     * cueState from the second, in that order, through one DataUnpacker.
     */
    constructor(device: Device, data: ByteArray) : this(device) {
        val unpacker = DataUnpacker(data)
        this.state = unpacker.getByte().toUInt()
        this.cueState = unpacker.getByte().toUInt()
    }

    constructor(device: Device) : super(device)

    override fun toString() = "[Notification broadcast: " +
            String.format(Locale.US, "Receiver count %d",
                    mReceiversList.size) + "]"
}
