/*
 * Returns a fresh HelpOnboardingSpeakerPowerOnPresenter built with no arguments, ignoring both the
 * Koin scope and the definition parameters it receives.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerPowerOnPresenter
import com.garnelix.ue.howhigh.presenters.HelpOnboardingSpeakerPowerOnPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * This object holds no state, so sharing one instance across lookups changes nothing.
 */
internal object HelpOnboardingSpeakerPowerOnPresenterFactory : Function2<Scope, DefinitionParameters, IHelpOnboardingSpeakerPowerOnPresenter> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IHelpOnboardingSpeakerPowerOnPresenter =
        HelpOnboardingSpeakerPowerOnPresenter()
}
