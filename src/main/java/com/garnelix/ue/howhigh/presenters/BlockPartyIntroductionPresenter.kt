/*
 * Chooses which Block Party intro the view shows: the connected intro with the device name when
 * the active device reports BLOCK_PARTY support, and the disconnected intro otherwise. onStart
 * runs the support check on background schedulers and then fetches the name, which is bound to the
 * visible lifecycle. The got-it button simply closes the view.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.boom.core.centurion.isFeatureSupported
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.features.Feature
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.contract.IBlockPartyIntroductionPresenter
import com.garnelix.ue.howhigh.contract.IBlockPartyIntroductionView
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import timber.log.Timber

class BlockPartyIntroductionPresenter(
    val deviceManager: DeviceManager,
    val deviceInfoProvider: DeviceInfoProvider,
    private val permissionUtility: PermissionUtility
) : Presenter<IBlockPartyIntroductionView>(), IBlockPartyIntroductionPresenter {

    override fun onStart() {
        super.onStart()
        val device = deviceManager.activeDevice
        // featureSubscription is null only when there is no active device, because let is skipped.
        // The null check below relies on this to show the fallback intro.
        val featureSubscription = device?.let { activeDevice ->
            activeDevice.isFeatureSupported(
                Feature.BLOCK_PARTY,
                deviceInfoProvider
            ).applyBackgroundTaskSchedulers().subscribe({
                if (it) {
                    // The name lookup is a second async step that runs only after support is
                    // confirmed. If it fails, only an error is logged and no intro is shown.
                    subscribeToVisibleLifecycle(
                        activeDevice.getName().applyBackgroundTaskSchedulers()
                            .subscribe({ name ->
                                view?.showConnectedIntro(name)
                            }, { throwable ->
                                Timber.e(throwable, "Unable obtain device name ")
                            })
                    )
                } else {
                    view?.showDisconnectedIntro()
                }
            }, {
                // An error from the support check is treated the same as a device that lacks the
                // feature.
                view?.showDisconnectedIntro()
            })
        }

        // No active device: nothing to query, show the generic intro
        if (featureSubscription == null) {
            view?.showDisconnectedIntro()
        }
    }

    override fun onGotItClick() {
        view?.close()
    }

    /**
     * The list is returned as is from PermissionUtility, with nothing added here.
     */
    override fun getPermissions(): ArrayList<String> {
        return permissionUtility.getPermissions()
    }
}
