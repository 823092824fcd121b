/*
 * Koin definition that builds a PresetsPresenter from six dependencies fetched from the calling
 * scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IPresetsPresenter
import com.garnelix.ue.howhigh.presenters.PresetsPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object PresetsPresenterFactory : Function2<Scope, DefinitionParameters, IPresetsPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IPresetsPresenter {
        // Lookups run top to bottom, so the first unregistered type throws and the lookups after
        // it never run.
        return PresetsPresenter(
            deviceManager = scope.get(),
            amazonPrefs = scope.get(),
            oneTouchMusic = scope.get(),
            amazonService = scope.get(),
            spotifyService = scope.get(),
            chronicler = scope.get()
        )
    }
}
