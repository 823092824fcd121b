/*
 * Returns a new HelpDetailPresenter, which takes no dependencies, so neither the scope nor the
 * parameters are consulted.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IHelpDetailPresenter
import com.garnelix.ue.howhigh.presenters.HelpDetailPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Fits Koin's Scope.(DefinitionParameters) -> T definition type.
 */
internal object HelpDetailPresenterFactory : Function2<Scope, DefinitionParameters, IHelpDetailPresenter> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IHelpDetailPresenter =
        HelpDetailPresenter()
}
