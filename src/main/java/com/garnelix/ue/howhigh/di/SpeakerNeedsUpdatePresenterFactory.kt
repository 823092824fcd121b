/*
 * Works as the Koin definition for the needs-update presenter, resolving both constructor
 * arguments from the scope by inferred type, so each type must already be registered there.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISpeakerNeedsUpdatePresenter
import com.garnelix.ue.howhigh.presenters.SpeakerNeedsUpdatePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpeakerNeedsUpdatePresenterFactory : (Scope, DefinitionParameters) -> ISpeakerNeedsUpdatePresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): ISpeakerNeedsUpdatePresenter =
            SpeakerNeedsUpdatePresenter(
                    scope.get(),
                    scope.get()
            )
}
