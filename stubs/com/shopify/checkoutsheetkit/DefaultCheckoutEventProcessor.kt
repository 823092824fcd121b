// Stand-in for Shopify Checkout Sheet Kit's DefaultCheckoutEventProcessor: the callbacks a
// checkout reports to.
package com.shopify.checkoutsheetkit

import android.content.Context
import android.net.Uri
import com.shopify.checkoutsheetkit.lifecycleevents.CheckoutCompletedEvent
import com.shopify.checkoutsheetkit.pixelevents.PixelEvent

abstract class DefaultCheckoutEventProcessor(protected val context: Context) {
    abstract fun onCheckoutCompleted(checkoutCompletedEvent: CheckoutCompletedEvent)
    abstract fun onCheckoutCanceled()
    abstract fun onCheckoutFailed(error: CheckoutException)
    /**
     * Does nothing here; the real kit opens the clicked link.
     */
    open fun onCheckoutLinkClicked(uri: Uri) {}
    open fun onWebPixelEvent(event: PixelEvent) {}
}
