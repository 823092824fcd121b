/*
 * Koin definition that builds a SpeakerDisconnectedPresenter, resolving its single chronicler
 * dependency from the calling scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISpeakerDisconnectedPresenter
import com.garnelix.ue.howhigh.presenters.SpeakerDisconnectedPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpeakerDisconnectedPresenterFactory : Function2<Scope, DefinitionParameters, ISpeakerDisconnectedPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ISpeakerDisconnectedPresenter {
        // The lookup type is inferred from the chronicler parameter, and an unbound type throws.
        return SpeakerDisconnectedPresenter(chronicler = scope.get())
    }
}
