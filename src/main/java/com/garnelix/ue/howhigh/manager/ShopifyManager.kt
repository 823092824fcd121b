/*
 * Fronts catalog, cart, shop-availability and banner requests to the Shopify repositories and
 * opens the checkout sheet. The stored cart ID is validated through checkCart, which writes the
 * returned ID back to both the field and prefs. Cart operations wait for that check until it has
 * once succeeded. Country and shop availability are memoized in fields after their first success,
 * and the main banner is cached with its fetch time for an hour. Checkout outcomes reach the rest
 * of the app as AppEventBus events.
 */
package com.garnelix.ue.howhigh.manager

import android.net.Uri
import android.webkit.URLUtil
import androidx.activity.ComponentActivity
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.country.CountryService
import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.boom.core.shopify.model.Cart
import com.garnelix.ue.boom.core.shopify.model.Product
import com.garnelix.ue.boom.core.shopify.model.ProductCollection
import com.garnelix.ue.boom.core.shopify.repository.CartRepository
import com.garnelix.ue.boom.core.shopify.repository.CollectionRepository
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.CheckoutClosedEvent
import com.garnelix.ue.howhigh.events.event.CheckoutErrorEvent
import com.garnelix.ue.howhigh.events.event.OpenWebViewEvent
import com.shopify.checkoutsheetkit.CheckoutException
import com.shopify.checkoutsheetkit.DefaultCheckoutEventProcessor
import com.shopify.checkoutsheetkit.ShopifyCheckoutSheetKit
import com.shopify.checkoutsheetkit.lifecycleevents.CheckoutCompletedEvent
import com.shopify.checkoutsheetkit.pixelevents.PixelEvent
import io.reactivex.Single
import timber.log.Timber

class ShopifyManager(
    private val collectionRepository: CollectionRepository,
    private val cartRepository: CartRepository,
    private val countryService: CountryService,
    private val userPrefs: UserPrefs
) {

    /**
     * Seeded from prefs; the setter persists each new value to prefs before storing it in the
     * field, so the checked ID survives restarts.
     */
    private var cartId: String = userPrefs.shopifyCartId
        private set(value) {
            userPrefs.shopifyCartId = value
            field = value
        }

    /**
     * Set only when checkCart succeeds and never reset; while false, every cart call runs
     * checkCart first.
     */
    private var isCartUpdated: Boolean = false
    /**
     * Null means not yet computed; once set, isShopAvailable() answers from it without any
     * request.
     */
    private var isShopAvailable: Boolean? = null

    var country: String? = null
        private set

    /**
     * Holds the last banner and the millisecond time it was fetched; null with 0L means nothing is
     * cached.
     */
    private var mainBanner: Pair<Banner?, Long> = Pair(null, 0L)
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private val cacheTimeout = 60 * 60 * 1000

    init {
        // Both lookups start eagerly at construction; their results land in cartId, isCartUpdated
        // and country through the doOnSuccess hooks.
        checkCart().subscribe()
        getUserCountry().subscribe()
    }

// Country

    fun getUserCountry(): Single<String> = country?.let { Single.just(it) }
        ?: countryService.userCountrySingle()
            .doOnError { Timber.d("Failed to fetch country, error: ${it.message}") }
            .doOnSuccess {
                Timber.d("User country successfully fetched: $it")
                // Caching here makes later calls return Single.just without asking the service; a
                // failure leaves country null, so the next call asks again.
                country = it
            }

    fun getProductBanners(): Single<List<Banner>> = collectionRepository.getProductBanners()

    fun getCollections(): Single<List<ProductCollection>> = collectionRepository.getCollections(20, null)

    fun getCollectionById(id: String): Single<ProductCollection> = collectionRepository.getCollectionById(id)

    fun getProductById(id: String): Single<Product> = collectionRepository.getProductById(id)

// Cart Storefront

    fun getCart(): Single<Cart> {
        Timber.d("getCart cart, ID: $cartId")
        return checkCartAndMakeCartQuery { cartRepository.getCart(cartId) }
    }

    fun addProductVariantToCart(id: String): Single<Cart> = checkCartAndMakeCartQuery {
        cartRepository.addProductVariant(cartId, id)
    }

    fun updateLineQuantity(lineIdAndQuantity: List<Pair<String, Int>>): Single<Cart> =
        checkCartAndMakeCartQuery {
            cartRepository.updateLineQuantity(cartId, lineIdAndQuantity)
        }

    /**
     * Wraps the single pair into a one-element list for the batch repository call.
     */
    fun updateLineQuantity(lineId: String, quantity: Int): Single<Cart> =
        checkCartAndMakeCartQuery {
            cartRepository.updateLineQuantity(cartId, listOf(lineId to quantity))
        }

    fun removeLineFromCart(id: String): Single<Cart> = checkCartAndMakeCartQuery {
        cartRepository.removeCartLine(cartId, id)
    }

    fun applyDiscountCode(code: List<String>): Single<Cart> = checkCartAndMakeCartQuery {
        cartRepository.updateDiscountCode(cartId, code)
    }

    /**
     * Same check-first rule as checkCartAndMakeCartQuery, but the updated branch calls the
     * repository immediately instead of deferring, so it reads cartId at call time.
     */
    fun getCheckoutUrl(): Single<String> = if (!isCartUpdated) {
        checkCart().flatMap { cartRepository.getCheckoutUrl(cartId) }
    } else {
        cartRepository.getCheckoutUrl(cartId)
    }

    /**
     * The query Single is built only on subscription, so it reads cartId after checkCart has
     * written back the checked ID.
     */
    private fun checkCartAndMakeCartQuery(cartQuery: () -> Single<Cart>): Single<Cart> =
        if (!isCartUpdated) {
            // flatMap runs cartQuery only after checkCart's doOnSuccess has updated cartId; if
            // checkCart errors, the query never runs.
            checkCart().flatMap { cartQuery() }
        } else {
            Single.defer { cartQuery() }
        }

// Shop availability

    fun isShopAvailable(): Single<Pair<Boolean, String?>> = isShopAvailable?.let {
        Single.just(Pair(it, country))
    } ?: collectionRepository.getAvailableCountries()
        .onErrorResumeNext {
            Single.just(listOf("US"))
        }
        .zipWith(getUserCountry().onErrorResumeNext {
            // A failed country lookup becomes "", which is not in the list, so the result is
            // false.
            Single.just("")
        }) { availableCountries, country ->
            Pair(availableCountries, country)
        }
        .map {
            val (countries, country) = it
            Timber.d("Available countries: $countries, user country: $country")

            // Example: countries [US, CA] and country "CA" give (true, "CA"); country "" gives
            // (false, "").
            val result = country in countries

            // Memoizing here lets later calls skip both requests; the country field is overwritten
            // too, even with "".
            isShopAvailable = result
            this.country = country
            Pair(result, country)
        }

    // Banners
    fun getShopBanner(): Single<Banner> = collectionRepository.shopBanner.map {
        // Each fresh fetch restamps the cache time, which getShopBannerCacheFirst compares
        // against.
        mainBanner = Pair(it, System.currentTimeMillis())
        it
    }

    /**
     * Example: a banner fetched at time T is served from the cache until more than 3,600,000 ms
     * have passed, after which getShopBanner fetches it again.
     */
    fun getShopBannerCacheFirst(): Single<Banner> = if (mainBanner.first == null ||
        System.currentTimeMillis() - mainBanner.second > cacheTimeout
    ) {
        getShopBanner()
    } else {
        mainBanner.first?.let { Single.just(it) } ?: getShopBanner()
    }

    private fun checkCart(): Single<String> {
        // Sends the ID from prefs; the repository returns the ID to use from now on, and
        // doOnSuccess stores it.
        return cartRepository.checkCart(userPrefs.shopifyCartId)
            .doOnError {
                Timber.d("Failed to check cart, cart ID in prefs: ${userPrefs.shopifyCartId}")
            }
            .doOnSuccess {
                Timber.d("Cart successfully checked, cart ID: $it")
                isCartUpdated = true
                cartId = it
            }
    }

    fun presentCheckout(
        checkoutUrl: String,
        activity: ComponentActivity
    ) {
        Timber.d("Present Checkout")

        ShopifyCheckoutSheetKit.present(
            checkoutUrl,
            activity,
            object : DefaultCheckoutEventProcessor(activity) {
                override fun onCheckoutCompleted(checkoutCompletedEvent: CheckoutCompletedEvent) {
                    Timber.d("onCheckoutCompleted")
                    // Completion and cancellation post the same CheckoutClosedEvent, so listeners
                    // cannot tell them apart from the event alone.
                    AppEventBus.post(CheckoutClosedEvent())
                }

                override fun onCheckoutCanceled() {
                    Timber.d("onCheckoutCanceled")
                    AppEventBus.post(CheckoutClosedEvent())
                }

                override fun onCheckoutFailed(error: CheckoutException) {
                    Timber.e(error, "Checkout failed")
                    AppEventBus.post(CheckoutErrorEvent(error))
                }

                override fun onCheckoutLinkClicked(uri: Uri) {
                    // Only http and https links are forwarded to the in-app web view; other
                    // schemes get no handling here.
                    if (URLUtil.isNetworkUrl(uri.toString())) {
                        AppEventBus.post(OpenWebViewEvent(uri.toString(), false))
                    }
                }

                override fun onWebPixelEvent(event: PixelEvent) {
                }
            }
        )
    }
}
