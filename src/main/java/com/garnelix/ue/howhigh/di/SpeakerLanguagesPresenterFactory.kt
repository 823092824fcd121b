/*
 * Provides the Koin definition for the speaker-languages presenter, resolving three constructor
 * arguments from the scope; invoke returns the concrete class, which still satisfies the
 * interface-typed function type.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISpeakerLanguagesPresenter
import com.garnelix.ue.howhigh.presenters.SpeakerLanguagesPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpeakerLanguagesPresenterFactory : (Scope, DefinitionParameters) -> ISpeakerLanguagesPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
            SpeakerLanguagesPresenter(
                    scope.get(),
                    scope.get(),
                    scope.get()
            )
}
