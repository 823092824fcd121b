/*
 * Koin bindings for the shop. ShopifyManager is one shared instance built from four injected
 * dependencies. Each product list, detail or cart presenter is built anew on every request.
 */
package com.garnelix.ue.howhigh.di

import com.garnelix.ue.boom.core.shopify.di.shopifyModule
import com.garnelix.ue.howhigh.contract.IProductCartPresenter
import com.garnelix.ue.howhigh.contract.IProductDetailPresenter
import com.garnelix.ue.howhigh.contract.IProductsListPresenter
import com.garnelix.ue.howhigh.manager.ShopifyManager
import org.koin.dsl.module

/**
 * The shop: ShopifyManager, injected by the shop presenters, over the repositories of
 * shopifyModule. getAppModules() loads shopModules with the rest.
 */
val shopModule = module {
    single { ShopifyManager(get(), get(), get(), get()) }

    // this is the Koin scope and it holds the parameters given at the get call; both go to the
    // factory, whose result is the presenter.
    factory<IProductsListPresenter> { ProductsListPresenterFactory(this, it) }
    factory<IProductDetailPresenter> { ProductDetailPresenterFactory(this, it) }
    factory<IProductCartPresenter> { ProductCartPresenterFactory(this, it) }
}

val shopModules = listOf(shopModule, shopifyModule)
