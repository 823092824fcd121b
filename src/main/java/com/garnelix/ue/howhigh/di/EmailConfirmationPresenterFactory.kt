/*
 * Produces an email confirmation presenter for Koin. Its only dependency, the user preferences, is
 * looked up in the scope passed to invoke.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IEmailConfirmationPresenter
import com.garnelix.ue.howhigh.presenters.EmailConfirmationPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IEmailConfirmationPresenter] instance.
 *
 * @see [EmailConfirmationPresenter]
 *
 */
internal object EmailConfirmationPresenterFactory : (Scope, DefinitionParameters) -> IEmailConfirmationPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IEmailConfirmationPresenter {
        // The type of the lookup is inferred from the constructor parameter.
        return EmailConfirmationPresenter(
            userPrefs = scope.get()
        )
    }
}
