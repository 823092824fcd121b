/*
 * Builds a grouping controller for a device that is already connected over SPP, and picks the
 * controller class from the requested grouping type. The factory holds the device manager, BLE
 * client and discoverer, and passes them to whichever controller needs them. GroupingManager calls
 * create and caches the result per address.
 */
package com.garnelix.ue.centurion.grouping

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.ble.BLEDiscoverer
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.grouping.apollo.ApolloGroupingController
import com.garnelix.ue.centurion.grouping.constants.GroupingType
import com.garnelix.ue.centurion.grouping.inerfaces.IGroupingController
import com.garnelix.ue.centurion.grouping.xup.XupBaseMemberInfo
import com.garnelix.ue.centurion.grouping.xup.receiver.XupReceiverBLELegacyController
import com.garnelix.ue.centurion.grouping.xup.wasp.WaspGroupingController
import com.garnelix.ue.centurion.utils.IDeviceInfoCacher
import com.polidea.rxandroidble2.RxBleClient

class GroupingControllerFactory(
    private val deviceManager: DeviceManager,
    private val rxBleClient: RxBleClient,
    private val bleDiscoverer: BLEDiscoverer
) {
    fun create(address: String, type: GroupingType, cacher: IDeviceInfoCacher<XupBaseMemberInfo>, deviceType: DeviceType, waspGroupId: Int): IGroupingController? {

        // Only an SPP connection whose address matches exactly counts; a device known only through
        // another connection type leads to the null return below.
        val d = deviceManager.connectedDevices.firstOrNull { it.connectionType == ConnectionType.SPP && it.address == address }

        // The return inside also leaves create itself, so the final null is reached only when no
        // device matched.
        d?.also {device ->
            return when(type) {
                GroupingType.XUP -> XupReceiverBLELegacyController(device, rxBleClient, bleDiscoverer, cacher)
                GroupingType.WASP -> WaspGroupingController(device, waspGroupId, rxBleClient, bleDiscoverer, deviceManager, cacher)
                GroupingType.APOLLO -> ApolloGroupingController(device)
            }
        }

        return null
    }
}
