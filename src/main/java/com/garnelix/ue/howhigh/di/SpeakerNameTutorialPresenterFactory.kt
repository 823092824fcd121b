/*
 * Creates the speaker-name tutorial presenter for Koin, with each of its two constructor arguments
 * looked up in the scope by the type of that parameter; definition parameters are ignored.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISpeakerNameTutorialPresenter
import com.garnelix.ue.howhigh.presenters.SpeakerNameTutorialPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpeakerNameTutorialPresenterFactory : (Scope, DefinitionParameters) -> ISpeakerNameTutorialPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): ISpeakerNameTutorialPresenter =
            SpeakerNameTutorialPresenter(
                    scope.get(),
                    scope.get()
            )
}
