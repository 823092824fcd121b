/*
 * Drives a product detail screen. It loads one product and the cart together from the Shopify
 * manager, keeps them as cached UI models, and hands them to the view. While the view is visible,
 * a network-availability stream triggers a reload each time it reports true; when it reports
 * false, the cache is cleared and the user is told there is no connection. Variant choices, made
 * either by option values or by picking a variant directly, change selection flags on the cached
 * ProductUi, then re-render and scroll the gallery to that variant's image. The selected variant
 * id is kept separately, so each reload can restore the selection.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.shopify.model.Cart
import com.garnelix.ue.boom.core.shopify.model.Product
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IProductDetailPresenter
import com.garnelix.ue.howhigh.contract.IProductDetailView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayProductCartEvent
import com.garnelix.ue.howhigh.events.event.DisplayProductImageScreenEvent
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.model.CartUi
import com.garnelix.ue.howhigh.model.OptionUi
import com.garnelix.ue.howhigh.model.OptionValueUi
import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.model.ProductVariantUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.getProductsCount
import com.garnelix.ue.howhigh.utils.updateQuantityIfNeed

import io.reactivex.Single
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import timber.log.Timber

class ProductDetailPresenter constructor(
        private val shopifyManager: ShopifyManager,
        private val networkManager: NetworkManager
) : Presenter<IProductDetailView>(), IProductDetailPresenter {

    companion object {
        /**
         * Milliseconds by which the first load's result is held back when the loader is shown.
         */
        private const val ANIMATION_DELAY = 400L
    }

    /**
     * Set through setProductId before loading; if it is still null, updateProduct requests an
     * empty id.
     */
    private var productId: String? = null
    /**
     * Id of the chosen variant, kept across reloads so updateProduct can re-select it.
     * setInitialVariantId only fills it while it is null.
     */
    private var selectedVariant: String? = null

    /**
     * Cached models; both null means nothing has loaded yet or the connection was lost, and that
     * is what makes the next load show the loader.
     */
    private var product: ProductUi? = null
    private var cart: CartUi? = null

    /**
     * If both models are cached, they are re-rendered at once when online. Offline they are
     * dropped, so the next reconnect does a full load with the loader.
     */
    override fun onCreate() {
        super.onCreate()

        val product = this.product
        val cart = this.cart

        if (product != null && cart != null) {
            if (networkManager.isInternetAvailable()) {
                view?.showProduct(product, cart)
            } else {
                this.product = null
                this.cart = null
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Registered before the availability stream below is subscribed.
        networkManager.register()

        // startWith emits the current state first, so loading starts right away instead of waiting
        // for the first connectivity change.
        visibleSubscriptions.addAll(
                networkManager.observeAvailability
                        .startWith(networkManager.isInternetAvailable())
                        .applyBackgroundTaskSchedulers()
                        .doOnError { Timber.d("Error while observe internet connection, error: ${it.message}") }
                        .subscribe { isAvailable ->
                            if (isAvailable) {
                                // The loader and delay apply only when nothing is cached, so a
                                // reconnect with data on screen refreshes quietly.
                                updateProduct(product == null && cart == null)
                                updateProductsCount()
                            } else {
                                // Clearing the cache forces the next available signal to reload
                                // with the loader.
                                this.product = null
                                this.cart = null

                                view?.showNoConnectionDialog()
                                // The cart badge is reset to zero while offline.
                                view?.showCartIndication(0)
                            }
                        }
        )
    }

    /**
     * Zips the product and cart requests so the view only ever gets a matching pair. The loader is
     * shown on subscribe and the result is delayed by ANIMATION_DELAY only when withDelayAndLoader
     * is true.
     */
    private fun updateProduct(withDelayAndLoader: Boolean) {
        visibleSubscriptions.addAll(
                Single
                        .zip(
                                shopifyManager.getProductById(productId ?: ""),
                                shopifyManager.getCart().updateQuantityIfNeed(shopifyManager),
                                BiFunction { product: Product, cart: Cart -> ProductUi.fromProduct(product) to CartUi.fromCart(cart) }
                        )
                        .applyBackgroundTaskSchedulers()
                        .doOnSubscribe {
                            if (withDelayAndLoader) {
                                view?.showLoader()
                            }
                        }
                        .observeOnBackgroundScheduler()
                        .delay(if (withDelayAndLoader) ANIMATION_DELAY else 0L, TimeUnit.MILLISECONDS)
                        .observeOnMainThread()
                        .doOnError {
                            // The loader is not hidden on this path.
                            printError("Failed to get product or cart: ${it.message}")

                            view?.showRequestFailedDialog(true)
                        }
                        .subscribe({ productCart ->
                            var selectedVariantIndex = 0

                            // Resolves which variant to mark. Example: variants [A, B, C] with
                            // selectedVariant = B gives index 1, and the option values come from
                            // B. A missing or unknown id falls back to index 0 with each option's
                            // first value selected.
                            selectedVariant?.let { variantId ->
                                val variantIndex = productCart.first
                                        .variants
                                        .indexOfFirst { it.id == variantId }

                                if (variantIndex != -1) {
                                    selectedVariantIndex = variantIndex

                                    productCart.first.selectOptionValuesByVariantId(productCart.first.variants[variantIndex].id)
                                } else {
                                    productCart.first.options.forEach { it.values.first().isSelected = true }
                                }
                            } ?: productCart.first.options.forEach { it.values.first().isSelected = true }

                            // Cache and view are replaced only when the new pair differs from the
                            // cached one, so repeated reloads with equal data don't redraw. The
                            // variant's own isSelected flag is set only in this branch.
                            if (productCart.first != this.product || productCart.second != this.cart) {
                                productCart.first.variants[selectedVariantIndex].isSelected = true

                                this.product = productCart.first
                                this.cart = productCart.second

                                view?.showProduct(productCart.first, productCart.second)
                            }

                            if (withDelayAndLoader) {
                                view?.hideLoader()
                            }

                            // Runs even when nothing changed. It reads this.product, which then
                            // still holds the earlier equal model.
                            showSelectedImage(productCart.first.variants[selectedVariantIndex].id)
                        }, {})
        )
    }

    /**
     * Fetches the cart on its own to refresh the badge, independently of the cart fetched in
     * updateProduct.
     */
    private fun updateProductsCount() {
        visibleSubscriptions.add(
                shopifyManager.getCart()
                        .updateQuantityIfNeed(shopifyManager)
                        .map { CartUi.fromCart(it) }
                        .applyBackgroundTaskSchedulers()
                        .doOnError { printError("Failed to get cart: ${it.message}") }
                        .subscribe({ cart: CartUi -> doOnNewCartFetched(cart) }, {})
        )
    }

    /**
     * The badge is always updated. The product is re-rendered only when the cart actually changed
     * and a product is cached.
     */
    private fun doOnNewCartFetched(cart: CartUi) {
        val countOfProductsInCart = cart.getProductsCount()

        view?.showCartIndication(countOfProductsInCart)

        if (this.cart != cart) {
            this.cart = cart

            this.product?.let { view?.showProduct(it, cart) }
        }
    }

    /**
     * Looks up the position of the variant's main image in its own gallery. It does nothing if no
     * product is cached, the id is unknown, or the image is not in the gallery.
     */
    private fun showSelectedImage(variantId: String) {
        val product = this.product ?: return
        val variant = product.variants.find { it.id == variantId } ?: return
        val selectedImagePosition = variant.gallery.indexOfFirst { it.id == variant.image.id }

        if (selectedImagePosition != -1) {
            view?.scrollToImage(selectedImagePosition)
        }
    }

    override fun onAddToCartClicked() {
        // Uses the isSelected flag on the cached variants, not the selectedVariant id field.
        val selectedVariant = product?.variants?.find { it.isSelected } ?: return

        // Once stock is used up, the view is notified with an empty title and no request is sent.
        if (isLastItemAdded()) {
            view?.onProductAdded("", isLast = true)
            return
        }

        // On success the new cart goes through doOnNewCartFetched, so both the badge and the
        // cached cart update. Analytics fire only if the product has a title.
        visibleSubscriptions.add(
                shopifyManager.addProductVariantToCart(selectedVariant.id)
                        .map { CartUi.fromCart(it) }
                        .applyBackgroundTaskSchedulers()
                        .doOnError {
                            printError("Failed to add to cart, error: ${it.message}")

                            view?.hideLoader()
                            view?.showRequestFailedDialog(false)
                        }
                        .doOnSuccess { cart ->
                            doOnNewCartFetched(cart)

                            val title = product?.title

                            if (title != null) {
                                view?.onProductAdded(title, false)
                                AnalyticsManager.addToCart(title, selectedVariant.title)
                            }
                        }
                        .subscribe({}, {})
        )
    }

    /**
     * Example: quantityAvailable 3 with 3 of that variant already in the cart returns true. A
     * missing cart, product or selection returns false, so adding is not blocked.
     */
    private fun isLastItemAdded(): Boolean {
        val cart = this.cart ?: return false
        val product = this.product ?: return false

        val variant = product.variants.find { it.isSelected } ?: return false

        return cart.getAddedVariantQuantity(variant.id) >= variant.quantityAvailable
    }

    override fun setProductId(id: String) {
        this.productId = id
    }

    override fun setInitialVariantId(id: String) {
        if (selectedVariant == null) selectedVariant = id
    }

    /**
     * Only values of the option with the same id change their selection, matched by value.
     * getVariantByOptions then looks for a variant that fits the combined selection.
     */
    override fun onVariantSelected(optionValue: OptionValueUi, option: OptionUi) {
        val product = this.product ?: return
        var productVariant: ProductVariantUi? = null

        product.options.forEach { productOption ->
            if (productOption.id == option.id) {
                productOption.values.forEach { optionValueItem ->
                    optionValueItem.isSelected = optionValueItem.value == optionValue.value
                }
            }
        }

        val matchedVariant = product.getVariantByOptions()

        // If no variant matches, selectedVariant and the variant flags stay as they were, but the
        // new option selection is still rendered below.
        if (matchedVariant != null) {
            productVariant = matchedVariant

            selectedVariant = productVariant.id
            product.variants.forEach { it.isSelected = it.id == selectedVariant }

            showSelectedImage(productVariant.id)

            AnalyticsManager.selectVariant(product.title, productVariant.title)
        }

        val cart = this.cart

        if (cart != null) {
            view?.showProduct(product, cart)
        }
    }

    /**
     * Clears every flag and then sets the one whose id matches. If the id is not in the product,
     * the view is re-rendered with nothing selected and the method stops before updating
     * selectedVariant.
     */
    override fun onVariantSelected(variant: ProductVariantUi) {
        val product = this.product ?: return

        product.variants.forEach { it.isSelected = false }
        product.variants.find { it.id == variant.id }?.isSelected = true

        val cart = this.cart

        if (cart != null) {
            view?.showProduct(product, cart)
        }

        val selectedVariant = product.variants.find { it.isSelected } ?: return

        this.selectedVariant = selectedVariant.id
        showSelectedImage(selectedVariant.id)

        AnalyticsManager.selectVariant(product.title, selectedVariant.title)
    }

    override fun onCartClicked() {
        AppEventBus.post(DisplayProductCartEvent())
    }

    override fun onBackClicked() {
        view?.close()
    }

    private fun printError(error: String) {
        Timber.d(error)
    }

    override fun onImageClicked(position: Int) {
        // Gallery URLs of the currently flagged variant, or an empty list if none is flagged;
        // position is passed through unchanged.
        val images = product?.variants?.find { it.isSelected }?.gallery?.map { it.url } ?: listOf()

        AppEventBus.post(DisplayProductImageScreenEvent(images, position))
    }

    /**
     * Returns the stored id, which may be the initial id from setInitialVariantId or null.
     */
    override fun getSelectedVariant() = selectedVariant

    /**
     * The error type is not used; only shouldClose decides whether the view closes.
     */
    override fun onErrorDialogClosed(type: ShopErrorType, shouldClose: Boolean) {
        if (shouldClose) view?.close()
    }
}
