/*
 * Supplies the Koin definition for the sound-settings presenter, whose single constructor argument
 * is resolved from the scope by its parameter type, while any passed definition parameters stay
 * unused.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISpeakerSoundsSettingsPresenter
import com.garnelix.ue.howhigh.presenters.SpeakerSoundsSettingsPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SpeakerSoundsSettingsPresenterFactory  : (Scope, DefinitionParameters) -> ISpeakerSoundsSettingsPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): ISpeakerSoundsSettingsPresenter =
            SpeakerSoundsSettingsPresenter(
                    scope.get()
            )
}
