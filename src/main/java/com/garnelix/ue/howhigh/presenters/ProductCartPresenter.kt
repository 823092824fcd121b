/*
 * Drives the shopping cart screen. It loads the cart from ShopifyManager, converts it to CartUi
 * and passes it to the view only when it differs from the cart last shown. Connectivity and app
 * events observed in onStart trigger reloads. Quantity changes, line removal and discount changes
 * each return a fresh cart that goes through the same showCart path. The held cart is cleared
 * whenever the device is offline, so the next connected load shows the loader again.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.contract.IProductCartPresenter
import com.garnelix.ue.howhigh.contract.IProductCartView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.CheckoutClosedEvent
import com.garnelix.ue.howhigh.events.event.CheckoutErrorEvent
import com.garnelix.ue.howhigh.events.event.NavigateBackToProductsScreenEvent
import com.garnelix.ue.howhigh.manager.NetworkManager
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.model.CartLineUi
import com.garnelix.ue.howhigh.model.CartUi
import com.garnelix.ue.howhigh.model.DiscountUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.utils.updateQuantityIfNeed

import java.util.concurrent.TimeUnit

import timber.log.Timber

class ProductCartPresenter(private val shopifyManager: ShopifyManager,
                           private val networkManager: NetworkManager) : Presenter<IProductCartView>(), IProductCartPresenter {

    companion object {
        /**
         * Delay in milliseconds before a loader-backed cart load emits; loads without the loader
         * use 0.
         */
        private const val ANIMATION_DELAY:Long = 400 //ms
    }

    /**
     * Last cart passed to the view. A null value means nothing is shown yet or the cart was
     * dropped while offline, and this makes the next connected update use the loader.
     */
    private var cart: CartUi? = null

    override fun onCreate() {
        super.onCreate()
        // A cart held from an earlier run is shown at once only when online; otherwise it is
        // dropped so that onStart reloads it with the loader.
        cart?.let {
            if (networkManager.isInternetAvailable()) {
                view?.showCart(it)
            } else {
                cart = null
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so availability events arrive only between start and
        // stop.
        networkManager.register()
        // Checkout may have changed the cart, so it is refreshed quietly without the loader.
        observeAppEvent<CheckoutClosedEvent> { updateCart(false) }
        observeAppEvent<CheckoutErrorEvent> { view?.showRequestFailedDialog(false) }

        // startWith emits the current state right away, so the cart loads on start without waiting
        // for a change. For example, on a first start with cart null, this calls updateCart(true).
        // After going offline and back online, cart was cleared, so the loader shows again.
        visibleSubscriptions.add(networkManager.observeAvailability
                .startWith(networkManager.isInternetAvailable())
                .applyBackgroundTaskSchedulers()
                .doOnError { e -> Timber.d("Error while observe internet connection, error: ${e.message}") }
                .subscribe { isConnected ->
                    if (isConnected) {
                        updateCart(cart == null)
                    } else {
                        cart = null
                        view?.showNoInternetDialog()
                    }
                })
    }

    override fun onStop() {
        super.onStop()
        networkManager.unregister()
    }

    /**
     * Fetches the cart and runs it through updateQuantityIfNeed before mapping. The loader appears
     * on subscribe and is hidden after showCart only when withLoaderAndDelay is true. On failure,
     * showRequestFailedDialog receives true, unlike the other handlers, which pass false.
     */
    private fun updateCart(withLoaderAndDelay: Boolean) {
        visibleSubscriptions.add(shopifyManager.getCart().updateQuantityIfNeed(shopifyManager)
                .map { CartUi.fromCart(it) }
                .delay(if (withLoaderAndDelay) ANIMATION_DELAY else 0, TimeUnit.MILLISECONDS)
                .applyBackgroundTaskSchedulers()
                .doOnSubscribe { if (withLoaderAndDelay) view?.showLoader() }
                .doOnError { printError("Failed to get cart: ${it.message}"); view?.showRequestFailedDialog(true) }
                .doOnSuccess {
                    showCart(it)
                    if (withLoaderAndDelay) view?.hideLoader()
                }
                .subscribe())
    }

    override fun onIncreaseClicked(cartLine: CartLineUi) {
        // The new absolute quantity is sent, not a delta. A line at 2 becomes 3.
        visibleSubscriptions.add(shopifyManager.updateLineQuantity(cartLine.id, cartLine.quantity + 1)
                .map { CartUi.fromCart(it) }
                .applyBackgroundTaskSchedulers()
                .doOnError { printError("Failed to update line quantity: ${it.message}"); view?.showRequestFailedDialog(false) }
                .doOnSuccess { showCart(it) }
                .subscribe())
    }

    override fun onDecreaseClicked(cartLine: CartLineUi) {
        visibleSubscriptions.add(shopifyManager.updateLineQuantity(cartLine.id, cartLine.quantity - 1)
                .map { CartUi.fromCart(it) }
                .applyBackgroundTaskSchedulers()
                .doOnError { printError("Failed to update line quantity: ${it.message}"); view?.showRequestFailedDialog(false) }
                .doOnSuccess {
                    showCart(it)
                    // cartLine still holds the quantity from before the click, so 1 means this
                    // decrease took the line to 0, and it is reported as a removal.
                    if (cartLine.quantity == 1) {
                        AnalyticsManager.removeFromCart(cartLine.productTitle, cartLine.productVariant.title)
                    }
                }
                .subscribe())
    }

    override fun onRemoveClicked(cartLine: CartLineUi) {
        visibleSubscriptions.add(shopifyManager.removeLineFromCart(cartLine.id)
                .map { CartUi.fromCart(it) }
                .applyBackgroundTaskSchedulers()
                .doOnError { printError("Failed to remove line: ${it.message}"); view?.showRequestFailedDialog(false) }
                .doOnSuccess {
                    showCart(it)
                    AnalyticsManager.removeFromCart(cartLine.productTitle, cartLine.productVariant.title)
                }
                .subscribe())
    }

    override fun onBackClicked() {
        view?.close()
    }

    override fun onShareClicked() {
        fetchCheckoutUrlAndDoAction {
            view?.shareCheckoutUrl(it)
            sendAnalytics { quantity, total -> AnalyticsManager.shareCart(quantity, total) }
        }
    }

    override fun onContinueClicked() {
        view?.close()
    }

    override fun onDiscoverClicked() {
        AppEventBus.post(NavigateBackToProductsScreenEvent())
    }

    override fun onApplyDiscountClicked(discount: String) {
        // The whole code list is sent each time, with the new code first and then the codes
        // already applied. With "A" applied and "B" entered, the list is ["B", "A"]. Duplicates
        // are not filtered.
        val discounts = mutableListOf(discount)
        discounts.addAll(cart?.allDiscounts?.map { it.code } ?: emptyList())

        visibleSubscriptions.add(shopifyManager.applyDiscountCode(discounts)
                .map { CartUi.fromCart(it) }
                .applyBackgroundTaskSchedulers()
                .doOnSubscribe { view?.showDiscountLoader() }
                .doOnError { printError("Failed to apply discount code: ${it.message}");
                             view?.hideDiscountLoader();
                             view?.showRequestFailedDialog(false) }
                .subscribe {
                    view?.hideDiscountLoader()
                    showCart(it)
                })
    }

    override fun onRemoveDiscountClicked(discountUi: DiscountUi) {
        // Nothing happens when no cart is held. Otherwise every applied code except the removed
        // one is resent, and removing the only code sends an empty list.
        cart?.let {
            val discounts = it.allDiscounts
                    .filter { it.code != discountUi.code }
                    .map { it.code }

            visibleSubscriptions.add(shopifyManager.applyDiscountCode(discounts)
                    .map { CartUi.fromCart(it) }
                    .applyBackgroundTaskSchedulers()
                    .doOnError { printError("Failed to remove discount code: ${it.message}"); view?.showRequestFailedDialog(false) }
                    .subscribe {
                        showCart(it)
                    })
        }
    }

    private fun showCart(cart: CartUi) {
        // Comparison uses CartUi equality, so an unchanged result neither replaces the held cart
        // nor redraws the view.
        if (cart != this.cart) {
            this.cart = cart
            view?.showCart(cart)
        }
    }

    override fun onCheckoutClicked() {
        fetchCheckoutUrlAndDoAction {
            view?.presentCheckout(it, shopifyManager)
            sendAnalytics { quantity, total -> AnalyticsManager.openCheckout(quantity, total) }
        }
    }

    /**
     * The action runs only after the URL arrives. On failure it is skipped and the failure dialog
     * is shown instead.
     */
    private fun fetchCheckoutUrlAndDoAction(action: (String) -> Unit) {
        visibleSubscriptions.add(shopifyManager.getCheckoutUrl()
                .applyBackgroundTaskSchedulers()
                .doOnError { printError("Failed to get checkoutUrl: ${it.message}"); view?.showRequestFailedDialog(false) }
                .subscribe {
                    action(it)
                })
    }

    /**
     * Refetches the cart on its own rather than using the held one. The quantity is the sum over
     * lines, so lines of 2 and 3 report 5, along with the cart total. Failures are only logged.
     */
    private fun sendAnalytics(analyticsEvent: (quantity: Int, price: Float) -> Unit) {
        visibleSubscriptions.add(shopifyManager.getCart().updateQuantityIfNeed(shopifyManager)
                .map { CartUi.fromCart(it) }
                .applyBackgroundTaskSchedulers()
                .doOnError { printError("Failed to send analytics: ${it.message}") }
                .doOnSuccess { analyticsEvent(it.cartLines.map { it.quantity }.sum(), it.total) }
                .subscribe())
    }

    /**
     * The error type is ignored. Only shouldClose decides whether to navigate back to the products
     * screen.
     */
    override fun onErrorDialogClosed(type: ShopErrorType, shouldClose: Boolean) {
        if (shouldClose) AppEventBus.post(NavigateBackToProductsScreenEvent())
    }

    private fun printError(message: String) = Timber.d(message)
}
