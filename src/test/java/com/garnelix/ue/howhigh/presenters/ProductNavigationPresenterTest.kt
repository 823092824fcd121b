/*
 * Checks that ProductNavigationPresenter opens the product list and then turns each shop event
 * into one screen call, but only while started. Three events are posted after onStart and one
 * after onStop. The recorded list must end with the back navigation, so the cart event after
 * onStop produced no call.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.howhigh.contract.IProductNavigationView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayProductCartEvent
import com.garnelix.ue.howhigh.events.event.DisplayProductDetailEvent
import com.garnelix.ue.howhigh.events.event.NavigateBackToProductsScreenEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The shop's navigation: it opens on the product list, then follows the shop's screens
 * to a product, the cart and back; nothing is followed while the shop is hidden.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductNavigationPresenterTest {

    private class View : IProductNavigationView {
        val calls = mutableListOf<String>()
        override fun showProductsScreen(checkSavedState: Boolean) { calls += "products $checkSavedState" }
        override fun navigateBackToProductsScreen() { calls += "back" }
        /**
         * Only the product and variant ids are recorded; the name passed in is left out of the
         * check.
         */
        override fun showProductDetailScreen(productId: String, productName: String, variantId: String) { calls += "detail $productId $variantId" }
        override fun showProductCartScreen() { calls += "cart" }
        override fun showProductImageScreen(imagesUrlsList: List<String>, selectedPosition: Int) { calls += "image" }
        override fun close() {}
    }

    @Test
    fun `follows the shop's screens while visible`() {
        val presenter = ProductNavigationPresenter()
        val view = View()
        presenter.onAttach(view)
        // onCreate and onStart both run before the events; the list starts with the product list
        // opened with checkSavedState true.
        presenter.onCreate()
        presenter.onStart()
        AppEventBus.post(DisplayProductDetailEvent("p1", "Boom", "v2"))
        AppEventBus.post(DisplayProductCartEvent())
        AppEventBus.post(NavigateBackToProductsScreenEvent())
        settle { view.calls.size == 4 }
        presenter.onStop()
        AppEventBus.post(DisplayProductCartEvent())
        // settle with no condition still runs the main looper once, so a call queued by the late
        // event would be recorded before the assertion.
        settle()
        assertEquals(listOf("products true", "detail p1 v2", "cart", "back"), view.calls)
    }
}
