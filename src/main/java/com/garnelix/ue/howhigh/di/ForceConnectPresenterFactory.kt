/*
 * Creates a ForceConnectPresenter from a device manager looked up in the Koin scope; nothing
 * passed in parameters affects the result.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IForceConnectPresenter
import com.garnelix.ue.howhigh.presenters.ForceConnectPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * This object holds no state, so one instance serves every resolution.
 */
internal object ForceConnectPresenterFactory : Function2<Scope, DefinitionParameters, IForceConnectPresenter> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IForceConnectPresenter =
        ForceConnectPresenter(
            deviceManager = scope.get()
        )
}
