/*
 * Presenter for the party-mode tutorial. Its close and "let's party" actions and a device
 * disconnect all simply close the view, and it hands the view the permission list held by
 * PermissionUtility.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IPartyUpTutorialPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpTutorialView
import com.garnelix.ue.howhigh.utils.PermissionUtility

class PartyUpTutorialPresenter(
        deviceManager: DeviceManager,
        private val permissionUtility: PermissionUtility
): ActiveDeviceDependedPresenter<IPartyUpTutorialView>(deviceManager), IPartyUpTutorialPresenter {

    override fun onClosePressed() {
        view?.close()
    }

    override fun onLetsPartyPressed() {
        view?.close()
    }

    override fun onDeviceDisconnected(device: Device) {
        super.onDeviceDisconnected(device)

        view?.close()
    }

    /**
     * Returns the utility's list as it is, with no filtering or copying here.
     */
    override fun getPermissions(): ArrayList<String> {
        return permissionUtility.permissions
    }
}
