/*
 * Editor action that copies the device color from a discovery event, only when the event carries
 * info and that info is BLE generic discovery info; otherwise the record is left unchanged.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.chronicler.DeviceRec.Editor
import com.garnelix.ue.centurion.ble.BLEGenericDiscoveryInfo
import com.garnelix.ue.centurion.discovery.DiscoveryEvent

class SearchEventColorUpdate(private val event: DiscoveryEvent) : (Editor) -> Unit {

    override fun invoke(editor: Editor) {
        event.info?.let { info ->
            if (info is BLEGenericDiscoveryInfo) {
                editor.color = info.deviceColor
            }
        }
    }
}
