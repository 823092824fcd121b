/*
 * Provides a new HelpOnboardingSpeakerBackToAppPresenter on each call with no dependency lookups,
 * so the Koin scope and parameters are both ignored.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IHelpOnboardingSpeakerBackToAppPresenter
import com.garnelix.ue.howhigh.presenters.HelpOnboardingSpeakerBackToAppPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 lets this object stand in for a definition lambda.
 */
internal object HelpOnboardingSpeakerBackToAppPresenterFactory : Function2<Scope, DefinitionParameters, IHelpOnboardingSpeakerBackToAppPresenter> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IHelpOnboardingSpeakerBackToAppPresenter =
        HelpOnboardingSpeakerBackToAppPresenter()
}
