/*
 * Creates the products list presenter from the scope's ShopifyManager and NetworkManager,
 * mirroring the cart and detail factories.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IProductsListPresenter
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.presenters.ProductsListPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductsListPresenterFactory : (Scope, DefinitionParameters) -> IProductsListPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IProductsListPresenter {
        val shopifyManager = scope.get<ShopifyManager>()
        val networkManager = scope.get<NetworkManager>()
        // Both lookups run on every invocation before construction, so a missing definition for
        // either manager fails here rather than later inside the presenter.
        return ProductsListPresenter(shopifyManager, networkManager)
    }
}
