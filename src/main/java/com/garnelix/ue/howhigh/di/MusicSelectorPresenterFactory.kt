/*
 * Builds a music selector presenter for Koin from the device and alarm managers found in the
 * invoking scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IMusicSelectorPresenter
import com.garnelix.ue.howhigh.presenters.MusicSelectorPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IMusicSelectorPresenter] instance.
 *
 * @see [MusicSelectorPresenter]
 *
 */
internal object MusicSelectorPresenterFactory : (Scope, DefinitionParameters) -> IMusicSelectorPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IMusicSelectorPresenter {
        // A new presenter is built on each call.
        return MusicSelectorPresenter(
            deviceManager = scope.get(),
            alarmManager = scope.get()
        )
    }
}
