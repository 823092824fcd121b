/*
 * Supplies Koin with an IDataCollectionPresenter whose only dependency, UserPrefs, is looked up in
 * the calling scope each time the definition runs.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.contract.IDataCollectionPresenter
import com.garnelix.ue.howhigh.presenters.DataCollectionPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DataCollectionPresenterDefinition :
    Function2<Scope, DefinitionParameters, IDataCollectionPresenter> {
    override operator fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): IDataCollectionPresenter {
        // If UserPrefs cannot be resolved, scope.get throws and nothing is returned.
        return DataCollectionPresenter(
            scope.get<UserPrefs>(),
        )
    }
}
