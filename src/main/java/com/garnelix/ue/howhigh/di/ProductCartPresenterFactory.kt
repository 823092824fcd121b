/*
 * Creates the product cart presenter from the ShopifyManager and NetworkManager found in the Koin
 * scope.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IProductCartPresenter
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.presenters.ProductCartPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductCartPresenterFactory : (Scope, DefinitionParameters) -> IProductCartPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IProductCartPresenter {
        val shopifyManager = scope.get<ShopifyManager>()
        val networkManager = scope.get<NetworkManager>()
        // The presenter gets whatever instances the scope returns, so whether it shares them with
        // the detail and list presenters depends on how those types are registered.
        return ProductCartPresenter(shopifyManager, networkManager)
    }
}
