/*
 * Builds an OnboardingSpeakerInfoPresenter from a device manager and a permission utility, both
 * resolved from the Koin scope by their declared types.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IOnboardingSpeakerInfoPresenter
import com.garnelix.ue.howhigh.presenters.OnboardingSpeakerInfoPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object OnboardingSpeakerInfoPresenterFactory : Function2<Scope, DefinitionParameters, IOnboardingSpeakerInfoPresenter> {
    /**
     * The parameters argument carries nothing this presenter needs and is ignored.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IOnboardingSpeakerInfoPresenter =
        OnboardingSpeakerInfoPresenter(
            deviceManager = scope.get(),
            permissionUtility = scope.get()
        )
}
