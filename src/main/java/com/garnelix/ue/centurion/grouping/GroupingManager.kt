/*
 * Keeps at most one grouping controller per device address in a concurrent map, creates it through
 * the factory on the first request, and closes it on removal.
 */
package com.garnelix.ue.centurion.grouping

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.grouping.constants.GroupingType
import com.garnelix.ue.centurion.grouping.inerfaces.IGroupingController
import com.garnelix.ue.centurion.grouping.xup.XupBaseMemberInfo
import com.garnelix.ue.centurion.utils.IDeviceInfoCacher

import java.util.concurrent.ConcurrentHashMap

class GroupingManager(private val groupingControllerFactory: GroupingControllerFactory) {

    var controllers = ConcurrentHashMap<String, IGroupingController>()

    fun getController(address: String): IGroupingController? {
        return controllers[address]
    }

    fun createController(address: String, groupType: GroupingType, cacher: IDeviceInfoCacher<XupBaseMemberInfo>, deviceType: DeviceType = DeviceType.Unknown, waspGroupId: Int = 0): IGroupingController? {
        // The lambda is invoked at once, but only on a cache miss; a null from the factory stores
        // nothing, so a later call tries again.
        return controllers[address] ?: {
            groupingControllerFactory.create(address, groupType, cacher, deviceType, waspGroupId)?.apply {
                controllers[address] = this
            }
        }()
    }

    fun removeController(address: String) {
        // Closes the controller before dropping the entry; an unknown address does nothing.
        controllers[address]?.close()
        controllers.remove(address)
    }
}
