/*
 * Koin definition function that builds an email collection presenter from the user preferences and
 * the email capture repository registered in the invoking scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IEmailCollectionPresenter
import com.garnelix.ue.howhigh.presenters.EmailCollectionPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IEmailCollectionPresenter] instance.
 *
 * @see [EmailCollectionPresenter]
 *
 */
internal object EmailCollectionPresenterFactory : (Scope, DefinitionParameters) -> IEmailCollectionPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IEmailCollectionPresenter {
        // A new presenter object is constructed on every invocation of this function.
        return EmailCollectionPresenter(
            userPrefs = scope.get(),
            emailCaptureRepository = scope.get()
        )
    }
}
