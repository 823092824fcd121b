/*
 * Creates the OTA main presenter by resolving the permission utility, device manager and OTA
 * manager from the Koin scope on every invocation.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IOTAMainPresenter
import com.garnelix.ue.howhigh.ota.OTAManager
import com.garnelix.ue.howhigh.presenters.OTAMainPresenter
import com.garnelix.ue.howhigh.utils.PermissionUtility
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OTAMainPresenterFactory : (Scope, DefinitionParameters) -> IOTAMainPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IOTAMainPresenter {
        val permissionUtility = scope.get<PermissionUtility>()
        val deviceManager = scope.get<DeviceManager>()
        val otaManager = scope.get<OTAManager>()
        // Arguments are positional, so their order must follow the parameters of the
        // OTAMainPresenter constructor; reordering either side means changing both.
        return OTAMainPresenter(permissionUtility, deviceManager, otaManager)
    }
}
