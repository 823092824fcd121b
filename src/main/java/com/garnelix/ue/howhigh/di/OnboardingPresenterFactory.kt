/*
 * Acts as the Koin definition for the onboarding presenter, resolving its three constructor
 * arguments from the scope by inferred type; the definition parameters are not used.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IOnboardingPresenter
import com.garnelix.ue.howhigh.presenters.OnboardingPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OnboardingPresenterFactory : (Scope, DefinitionParameters) -> IOnboardingPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): IOnboardingPresenter {
        return OnboardingPresenter(
                scope.get(),
                scope.get(),
                scope.get()
        )
    }
}
