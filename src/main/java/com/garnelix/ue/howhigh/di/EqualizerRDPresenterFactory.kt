/*
 * Koin definition that creates a new EqualizerRDPresenter on each call, taking all six constructor
 * dependencies from the calling scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IEqualizerRDPresenter
import com.garnelix.ue.howhigh.presenters.EqualizerRDPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EqualizerRDPresenterFactory : Function2<Scope, DefinitionParameters, IEqualizerRDPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IEqualizerRDPresenter {
        // Each scope.get() takes its type from the named parameter it fills, and an unregistered
        // type throws before anything is constructed.
        return EqualizerRDPresenter(
            deviceManager = scope.get(),
            deviceInfoProvider = scope.get(),
            eqStorage = scope.get(),
            groupingManager = scope.get(),
            userPrefs = scope.get(),
            chronicler = scope.get()
        )
    }
}
