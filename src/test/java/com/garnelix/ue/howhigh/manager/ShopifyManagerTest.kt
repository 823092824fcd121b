/*
 * Builds a ShopifyManager from real repositories and preferences, replacing only the country
 * lookup with a fixed answer. It checks the pair that isShopAvailable returns: whether the shop is
 * offered, and the country code used to decide. RxJava's global error handler is swallowed for
 * each test and reset afterwards, so an error Rx cannot deliver to a subscriber does not crash the
 * run.
 */
package com.garnelix.ue.howhigh.manager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.country.CountryApi
import com.garnelix.ue.boom.core.country.CountryService
import com.garnelix.ue.boom.core.shopify.repository.CartRepository
import com.garnelix.ue.boom.core.shopify.repository.CollectionRepository
import com.shopify.buy3.GraphClient
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The shop: it is offered only in a country it ships to. When the shop's country list
 * can't be had, the US alone counts, and a user whose country is unknown gets no shop.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShopifyManagerTest {

    @Before
    fun setUp() = RxJavaPlugins.setErrorHandler { }

    @After
    fun tearDown() = RxJavaPlugins.reset()

    private fun manager(ip2cAnswer: String): ShopifyManager {
        val client = GraphClient()
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("shop_prefs", Context.MODE_PRIVATE)
        val countryApi = object : CountryApi {
            // The answer is semicolon-separated and its second field is the country code, as the
            // expected pairs show.
            override fun getUserCountry(): Single<String> = Single.just(ip2cAnswer)
        }
        return ShopifyManager(CollectionRepository(client), CartRepository(client), CountryService(countryApi), UserPrefs(prefs))
    }

    @Test
    fun `shop is offered only where it ships`() {
        assertEquals(true to "US", manager("1;US;USA;United States").isShopAvailable().blockingGet())
        assertEquals(false to "DE", manager("1;DE;DEU;Germany").isShopAvailable().blockingGet())
        // An answer with no country field gives an empty country and no shop.
        assertEquals(false to "", manager("2").isShopAvailable().blockingGet())
    }
}
