/*
 * Extends GenericDiscoveryInfo with charging state and broadcast receiver status, and gives it
 * value equality. equals and hashCode use the same eight fields and leave out the observation
 * time, so two sightings of an unchanged device compare equal.
 */
package com.garnelix.ue.centurion.ble

import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.BroadcastReceiverStatus
import com.garnelix.ue.centurion.utils.GenericDiscoveryInfo

class BLEGenericDiscoveryInfo(
    type: ConnectionType, address: String, observationTime: Long, color: Int,
    pid: Int, deviceName: String, batteryLevel: Int, var isCharging: Boolean,
    broadcastStatus: BroadcastReceiverStatus
) : GenericDiscoveryInfo(
    type,
    address,
    observationTime,
    color,
    pid,
    deviceName,
    batteryLevel
) {
    var receiverStatus: BroadcastReceiverStatus = broadcastStatus

    /**
     * Only another BLEGenericDiscoveryInfo can be equal; a plain GenericDiscoveryInfo with
     * identical base fields returns false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is BLEGenericDiscoveryInfo) {
            address == other.address &&
                    connectionType == other.connectionType &&
                    deviceColor == other.deviceColor &&
                    model == other.model &&
                    name == other.name &&
                    batteryLevel == other.batteryLevel &&
                    isCharging == other.isCharging &&
                    receiverStatus == other.receiverStatus
        } else {
            false
        }
    }

    /**
     * isCharging and receiverStatus are mutable, so changing them changes the hash of an instance
     * already held in a hash set or map.
     */
    override fun hashCode(): Int {
        var result = connectionType.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + deviceColor.hashCode()
        result = 31 * result + model.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + batteryLevel.hashCode()
        result = 31 * result + isCharging.hashCode()
        result = 31 * result + receiverStatus.hashCode()
        return result
    }
}
