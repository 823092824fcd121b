/*
 * Builds a GestureControlsSettingsPresenter from a device manager and user preferences, both
 * resolved from the Koin scope by their declared constructor types.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IGestureControlsSettingsPresenter
import com.garnelix.ue.howhigh.presenters.GestureControlsSettingsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GestureControlsSettingsPresenterFactory : Function2<Scope, DefinitionParameters, IGestureControlsSettingsPresenter> {
    /**
     * Named arguments keep each lookup tied to its parameter even if the constructor's order
     * changes.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IGestureControlsSettingsPresenter =
        GestureControlsSettingsPresenter(
            deviceManager = scope.get(),
            userPrefs = scope.get()
        )
}
