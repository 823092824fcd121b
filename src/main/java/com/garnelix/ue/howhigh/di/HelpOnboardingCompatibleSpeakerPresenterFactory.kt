/*
 * Creates a HelpOnboardingCompatibleSpeakerPresenter with no constructor arguments; the scope and
 * definition parameters are accepted only to match Koin's definition signature and go unused.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IHelpOnboardingCompatibleSpeakerPresenter
import com.garnelix.ue.howhigh.presenters.HelpOnboardingCompatibleSpeakerPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HelpOnboardingCompatibleSpeakerPresenterFactory : Function2<Scope, DefinitionParameters, IHelpOnboardingCompatibleSpeakerPresenter> {
    /**
     * Every call returns a fresh instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IHelpOnboardingCompatibleSpeakerPresenter =
        HelpOnboardingCompatibleSpeakerPresenter()
}
