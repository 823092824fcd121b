/*
 * Acts as a Koin definition function that wires a DoubleUpHelpDevicesListPresenter to the scope's
 * DeviceManager and hands it back as IDoubleUpHelpDevicesListPresenter.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.contract.IDoubleUpHelpDevicesListPresenter
import com.garnelix.ue.howhigh.presenters.DoubleUpHelpDevicesListPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DoubleUpHelpDevicesListPresenterDefinition :
    Function2<Scope, DefinitionParameters, IDoubleUpHelpDevicesListPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IDoubleUpHelpDevicesListPresenter {
        // The DeviceManager passed here is whatever the scope resolves, shared or newly made
        // depending on how that type is registered.
        return DoubleUpHelpDevicesListPresenter(
            scope.get<DeviceManager>(),
        )
    }
}
