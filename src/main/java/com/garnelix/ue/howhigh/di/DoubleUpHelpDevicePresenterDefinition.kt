/*
 * Creates a DoubleUpHelpDevicePresenter from the DeviceManager, DeviceChronicler and
 * DeviceInfoProvider found in the Koin scope, and exposes it only as IDoubleUpHelpDevicePresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.assetmanager.DeviceInfoProvider
import com.garnelix.ue.boom.core.chronicler.DeviceChronicler
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicePresenter
import com.garnelix.ue.howhigh.presenters.DoubleUpHelpDevicePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DoubleUpHelpDevicePresenterDefinition :
    Function2<Scope, DefinitionParameters, IDoubleUpHelpDevicePresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IDoubleUpHelpDevicePresenter {
        // The lookups run left to right in argument order. If any one fails, the later lookups are
        // skipped and the constructor is never called.
        return DoubleUpHelpDevicePresenter(
            scope.get<DeviceManager>(),
            scope.get<DeviceChronicler>(),
            scope.get<DeviceInfoProvider>()
        )
    }
}
