/*
 * Creates a ProductImagePresenter that takes no dependencies, so each call returns a new instance
 * without touching the scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IProductImagePresenter
import com.garnelix.ue.howhigh.presenters.ProductImagePresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductImagePresenterFactory : (Scope, DefinitionParameters) -> IProductImagePresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IProductImagePresenter {
        return ProductImagePresenter()
    }
}
