/*
 * Returns a new OnboardingNotCompatibleSpeakerPresenter, which takes no constructor arguments, so
 * the supplied scope and parameters are never read.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IOnboardingNotCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.presenters.OnboardingNotCompatibleSpeakerPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Shares the shape of the other presenter factories, fitting Koin's definition type.
 */
internal object OnboardingNotCompatibleSpeakerPresenterFactory : Function2<Scope, DefinitionParameters, IOnboardingNotCompatibleSpeakerPresenter> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IOnboardingNotCompatibleSpeakerPresenter =
        OnboardingNotCompatibleSpeakerPresenter()
}
