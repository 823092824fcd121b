/*
 * Loads the shop's product collections, banners and cart item count and feeds them to the view,
 * fetching again whenever network availability turns on. The cached collections and banners fields
 * tie the steps together. onCreate replays them. The availability subscription clears them when
 * offline, so the next online pass shows the loader. updateCollections pushes data to the view
 * only when it differs from the cache. The register call in onStart is paired with the unregister
 * call in onStop.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.boom.core.shopify.model.Cart
import com.garnelix.ue.boom.core.shopify.model.CollectionType
import com.garnelix.ue.boom.core.shopify.model.ProductCollection
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IProductsListPresenter
import com.garnelix.ue.howhigh.contract.IProductsListView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayProductCartEvent
import com.garnelix.ue.howhigh.events.event.DisplayProductDetailEvent
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.model.ProductCollectionUi
import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.model.ProductVariantUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.getProductsCount
import com.garnelix.ue.howhigh.utils.updateQuantityIfNeed
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ProductsListPresenter(
    private val shopifyManager: ShopifyManager,
    private val networkManager: NetworkManager
) : Presenter<IProductsListView>(), IProductsListPresenter {

    /**
     * Cache of the last banners and collections sent to the view. Both are set or cleared
     * together, and null in either one makes the next online update show the loader and wait the
     * delay.
     */
    private var banners: List<Banner>? = null
    private var collections: List<ProductCollectionUi>? = null

    override fun onCreate() {
        super.onCreate()

        // The cache is replayed only when online. Offline it is dropped, so stale data is not
        // shown and the next fetch runs with the loader.
        collections?.let { c ->
            banners?.let { b ->
                if (networkManager.isInternetAvailable())
                    view?.setCollections(c, b)
                else {
                    collections = null
                    banners = null
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        networkManager.register()

        // startWith emits the current state first, so a fetch starts at once instead of waiting
        // for the first availability change.
        visibleSubscriptions.add(
                networkManager.observeAvailability
                        .startWith(networkManager.isInternetAvailable())
                        .applyBackgroundTaskSchedulers()
                        .doOnError {
                            Timber.d("Error while observe internet connection, error: ${it.message}")
                        }
                        .subscribe {
                            if (it) {
                                // The loader and delay are used only when the cache is empty. With
                                // cached data the refresh runs silently and the view keeps its
                                // content.
                                updateCollections(collections == null || banners == null)
                                fetchCart()
                            } else {
                                collections = null
                                banners = null

                                view?.showErrorBanner(ShopErrorType.NO_INTERNET)
                                // Offline, the cart badge is reset to 0 rather than left at an old
                                // count.
                                view?.showCartIndication(0)
                            }
                        }
        )
    }

    override fun onStop() {
        super.onStop()

        networkManager.unregister()
    }

    private fun fetchCart() {
        visibleSubscriptions.add(
                shopifyManager.getCart()
                        .updateQuantityIfNeed(shopifyManager)
                        .map(Cart::getProductsCount)
                        .applyBackgroundTaskSchedulers()
                        .doOnError {
                            printError("Failed to get cart: ${it.message}")
                        }
                        .subscribe({
                            view?.showCartIndication(it)
                        }, {})
        )
    }

    private fun updateCollections(withLoaderAndDelay: Boolean) {
        visibleSubscriptions.add(
                shopifyManager.getCollections()
                        .zipWith(shopifyManager.getProductBanners(), BiFunction { col: List<ProductCollection>, ban: List<Banner> ->
                            // Speaker collections are listed before all others
                            val speakers = col.filter { it.type == CollectionType.SPEAKERS }
                            // Each filter keeps the original relative order within its group, so
                            // [A, S1, B, S2] becomes [S1, S2, A, B].
                            val others = col.filter { it.type != CollectionType.SPEAKERS }
                            (speakers + others) to ban
                        })
                        .observeOnBackgroundScheduler()
                        .delay(if (withLoaderAndDelay) ANIMATION_DELAY else 0L, TimeUnit.MILLISECONDS)
                        .applyBackgroundTaskSchedulers()
                        .doOnSubscribe {
                            if (withLoaderAndDelay) {
                                view?.showLoader()
                            }
                        }
                        .doOnError {
                            printError("Failed to get collections: ${it.message}")
                            view?.showErrorBanner(ShopErrorType.REQUEST_FAILED)
                        }
                        .subscribe({ (c, b) ->
                            val r = c.map { ProductCollectionUi.fromProductCollection(it) }
                            r.forEach {
                                it.products.forEach { p ->
                                    if (p.options.size == 1) {
                                        p.variants[0].isSelected = true
                                    } else {
                                        p.variants.firstOrNull(ProductVariantUi::isAvailable)?.let {
                                            it.isSelected = true
                                        }
                                    }
                                }
                            }

                            // The view is updated only when the collection ids or their order
                            // changed, or when the banners differ from the cached ones. Product
                            // changes inside the same collections do not trigger an update by
                            // themselves.
                            if (r.isNewCollection() || banners != b) {
                                collections = r
                                banners = b

                                view?.setCollections(r, b)
                            }

                            if (withLoaderAndDelay) {
                                view?.hideLoader()
                            }
                        }, {})
        )
    }

    /**
     * Compares against the cache first by size, then id by id at each index. A null cache gives
     * null != size, so the result is true. For example, cached [a, b] against new [a, c] returns
     * true at index 1.
     */
    private fun List<ProductCollectionUi>.isNewCollection(): Boolean {
        if (collections?.size != size)
            return true

        collections?.forEachIndexed { index, productCollectionUi ->
            if (get(index).id != productCollectionUi.id)
                return true
        }

        return false
    }

    override fun onProductClicked(product: ProductUi) {
        // The variant id falls back from the selected variant to the first variant, then to an
        // empty string when there are no variants. variantShape is that variant's title, or empty.
        val variantId = product.variants.firstOrNull { it.isSelected }?.id ?: product.variants.firstOrNull()?.id ?: ""
        val variantName = product.title
        val variantShape = product.variants.firstOrNull { it.id == variantId }?.title ?: ""
        AnalyticsManager.selectProduct(variantName, variantShape)
        AppEventBus.post(DisplayProductDetailEvent(product.id, product.title, variantId))
    }

    override fun onCartClicked() {
        AppEventBus.post(DisplayProductCartEvent())
    }

    override fun onTryRequestAgainClicked() {
        // Retry does nothing offline. Online it always shows the loader and delay, and it
        // refetches the cart.
        if (networkManager.isInternetAvailable()) {
            updateCollections(true)
            fetchCart()
        }
    }

    private fun printError(message: String) {
        Timber.d(message)
    }

    override fun onBackClicked() {
        AnalyticsManager.quitShop()
    }

    companion object {
        /**
         * Milliseconds to wait before delivering collections when the loader is shown.
         */
        private const val ANIMATION_DELAY = 400L
    }
}
