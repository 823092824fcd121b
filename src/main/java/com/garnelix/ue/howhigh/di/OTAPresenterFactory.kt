/*
 * Koin definition that builds a new OTAPresenter on each call from four dependencies resolved in
 * the caller's scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IOTAPresenter
import com.garnelix.ue.howhigh.presenters.OTAPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OTAPresenterFactory : Function2<Scope, DefinitionParameters, IOTAPresenter> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): IOTAPresenter {
        // Lookups run top to bottom, so a missing binding fails at that lookup.
        return OTAPresenter(
            deviceManager = scope.get(),
            deviceInfoProvider = scope.get(),
            otaManager = scope.get(),
            chronicler = scope.get()
        )
    }
}
