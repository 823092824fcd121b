/*
 * Koin definition that creates a OneTouchToMusicSettingsPresenter from two dependencies looked up
 * in the supplied scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IOneTouchToMusicSettingsPresenter
import com.garnelix.ue.howhigh.presenters.OneTouchToMusicSettingsPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Implementing Function2 over Scope and DefinitionParameters lets this object be passed wherever
 * Koin expects a definition lambda.
 */
object OneTouchToMusicSettingsPresenterFactory : Function2<Scope, DefinitionParameters, IOneTouchToMusicSettingsPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IOneTouchToMusicSettingsPresenter {
        return OneTouchToMusicSettingsPresenter(deviceManager = scope.get(), oneTouchMusic = scope.get())
    }
}
