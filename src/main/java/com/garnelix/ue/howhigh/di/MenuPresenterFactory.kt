/*
 * Koin definition function for the menu presenter. The presenter receives the device and alarm
 * managers, btManager, otaManager and the permission utility, each resolved from the invoking
 * scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IMenuPresenter
import com.garnelix.ue.howhigh.presenters.MenuPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [MenuPresenter] instance.
 *
 * @see [IMenuPresenter]
 *
 */
internal object MenuPresenterFactory : (Scope, DefinitionParameters) -> IMenuPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IMenuPresenter {
        // Each collaborator is resolved by the type of its constructor parameter.
        return MenuPresenter(
            deviceManager = scope.get(),
            alarmManager = scope.get(),
            btManager = scope.get(),
            otaManager = scope.get(),
            permissionUtility = scope.get()
        )
    }
}
