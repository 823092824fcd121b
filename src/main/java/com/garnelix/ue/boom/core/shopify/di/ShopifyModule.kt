/*
 * Koin module that registers one shared GraphClient and builds both repositories on it.
 */
package com.garnelix.ue.boom.core.shopify.di

import com.garnelix.ue.boom.core.shopify.repository.CartRepository
import com.garnelix.ue.boom.core.shopify.repository.CollectionRepository
import com.shopify.buy3.GraphClient
import org.koin.dsl.module

/**
 * The shop's Storefront client and the repositories over it.
 */
val shopifyModule = module {
    single { GraphClient() }
    // get() resolves the single GraphClient above, so both repositories share one client instance.
    single { CollectionRepository(get()) }
    single { CartRepository(get()) }
}
