/*
 * Creates a DoubleUpSettingsPresenter whose only dependency, the device manager, is resolved from
 * the Koin scope by its parameter type.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IDoubleUpSettingsPresenter
import com.garnelix.ue.howhigh.presenters.DoubleUpSettingsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DoubleUpSettingsPresenterFactory : Function2<Scope, DefinitionParameters, IDoubleUpSettingsPresenter> {
    /**
     * If no definition exists for that type, scope.get() throws and nothing is returned.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IDoubleUpSettingsPresenter =
        DoubleUpSettingsPresenter(
            deviceManager = scope.get()
        )
}
