/*
 * Koin definition function for the music services presenter. It resolves the device manager,
 * oneTouchMusic and the Spotify and Amazon service objects from the invoking scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IMusicServicesPresenter
import com.garnelix.ue.howhigh.presenters.MusicServicesPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IMusicServicesPresenter] instance.
 *
 * @see [MusicServicesPresenter]
 *
 */
internal object MusicServicesPresenterFactory : (Scope, DefinitionParameters) -> IMusicServicesPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IMusicServicesPresenter {
        // Each dependency type is inferred from its constructor parameter.
        return MusicServicesPresenter(
            deviceManager = scope.get(),
            oneTouchMusic = scope.get(),
            spotifyService = scope.get(),
            amazonService = scope.get()
        )
    }
}
