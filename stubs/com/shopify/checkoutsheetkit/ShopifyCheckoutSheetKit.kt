// Stand-in for Shopify's Checkout Sheet Kit (com.shopify:checkout-sheet-kit, not served). The
// checkout sheet is a hosted payment page; none is reachable here, so presenting it reports a
// failed checkout and no purchase is ever made.
package com.shopify.checkoutsheetkit

import androidx.activity.ComponentActivity

object ShopifyCheckoutSheetKit {
    fun present(checkoutUrl: String, context: ComponentActivity, checkoutEventProcessor: DefaultCheckoutEventProcessor) {
        // Shows no sheet, unlike the real kit; fails at once.
        checkoutEventProcessor.onCheckoutFailed(CheckoutException("Checkout is not available: $checkoutUrl"))
    }
}
