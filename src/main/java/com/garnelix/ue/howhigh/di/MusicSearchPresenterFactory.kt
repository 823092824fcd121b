/*
 * Koin definition function for the music search presenter. Unlike the other factories here, it
 * takes its music service from the caller's definition parameters and its remaining two
 * dependencies from the scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.contract.IMusicSearchPresenter
import com.garnelix.ue.howhigh.presenters.MusicSearchPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IMusicSearchPresenter] instance.
 *
 * @see [MusicSearchPresenter]
 *
 */
internal object MusicSearchPresenterFactory : (Scope, DefinitionParameters) -> IMusicSearchPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IMusicSearchPresenter {
        // The caller must pass a MusicServiceType as the first parameter when requesting the
        // presenter. If that value is absent or of another type, retrieval fails.
        val musicServiceType = parameterDefinition.component1<MusicServiceType>()
        return MusicSearchPresenter(
            musicService = musicServiceType,
            oneTouchMusic = scope.get(),
            spotifyService = scope.get()
        )
    }
}
