/*
 * Creates the product detail presenter with the same two scope lookups, ShopifyManager then
 * NetworkManager, as the cart and list factories.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.howhigh.contract.IProductDetailPresenter
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.presenters.ProductDetailPresenter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ProductDetailPresenterFactory : (Scope, DefinitionParameters) -> IProductDetailPresenter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IProductDetailPresenter {
        val shopifyManager = scope.get<ShopifyManager>()
        val networkManager = scope.get<NetworkManager>()
        // Arguments are positional, with the Shopify manager first, matching the
        // ProductDetailPresenter constructor order.
        return ProductDetailPresenter(shopifyManager, networkManager)
    }
}
