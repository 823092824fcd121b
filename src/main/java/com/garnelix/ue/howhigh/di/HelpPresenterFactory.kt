/*
 * Koin definition function that builds a help presenter, using the device manager resolved from
 * the invoking scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IHelpPresenter
import com.garnelix.ue.howhigh.presenters.HelpPresenter

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory method to provides [IHelpPresenter] instance.
 *
 * @see [HelpPresenter]
 *
 */
internal object HelpPresenterFactory : (Scope, DefinitionParameters) -> IHelpPresenter {
    override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): IHelpPresenter {
        // Resolution fails with a Koin exception if the scope has no device manager definition.
        return HelpPresenter(deviceManager = scope.get())
    }
}
