/*
 * Acts as a Koin definition that returns a fresh LegacySpeakersListPresenter with no constructor
 * arguments, so neither the scope nor the definition parameters are read.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.ILegacySpeakersListPresenter
import com.garnelix.ue.howhigh.presenters.LegacySpeakersListPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LegacySpeakersListPresenterFactory : (Scope, DefinitionParameters) -> ILegacySpeakersListPresenter {
    override fun invoke(scope: Scope, params: DefinitionParameters): ILegacySpeakersListPresenter =
            LegacySpeakersListPresenter()
}
