/*
 * Creates a ProductNavigationPresenter with no constructor arguments; the scope is not consulted,
 * and each invocation yields a fresh presenter instance.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IProductNavigationPresenter
import com.garnelix.ue.howhigh.presenters.ProductNavigationPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductNavigationPresenterFactory : (Scope, DefinitionParameters) -> IProductNavigationPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IProductNavigationPresenter {
        return ProductNavigationPresenter()
    }
}
