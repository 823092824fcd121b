// Stand-in for Shopify Checkout Sheet Kit's CheckoutCompletedEvent (its fields are not read).
package com.shopify.checkoutsheetkit.lifecycleevents

class CheckoutCompletedEvent
