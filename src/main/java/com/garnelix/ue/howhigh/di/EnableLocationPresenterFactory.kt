/*
 * Supplies an EnableLocationPresenter whose permission utility comes from the Koin scope, with the
 * inferred parameter type choosing the definition.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IEnableLocationPresenter
import com.garnelix.ue.howhigh.presenters.EnableLocationPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EnableLocationPresenterFactory : Function2<Scope, DefinitionParameters, IEnableLocationPresenter> {
    /**
     * The parameters argument is unused; it exists only to fit Koin's definition shape.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): IEnableLocationPresenter =
        EnableLocationPresenter(
            permissionUtility = scope.get()
        )
}
