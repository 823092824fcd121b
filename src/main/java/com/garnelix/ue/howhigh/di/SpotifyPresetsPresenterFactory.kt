/*
 * Koin definition that creates a SpotifyPresetsPresenter from four dependencies obtained through
 * scope lookups.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ISpotifyPresetsPresenter
import com.garnelix.ue.howhigh.presenters.SpotifyPresetsPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Typed as Function2 over Scope and DefinitionParameters, it matches Koin's definition signature
 * and can be registered as is.
 */
object SpotifyPresetsPresenterFactory : Function2<Scope, DefinitionParameters, ISpotifyPresetsPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ISpotifyPresetsPresenter {
        return SpotifyPresetsPresenter(
            deviceManager = scope.get(),
            oneTouchMusic = scope.get(),
            spotifyService = scope.get(),
            chronicler = scope.get()
        )
    }
}
