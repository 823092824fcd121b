// Stand-in for Shopify Checkout Sheet Kit's CheckoutException.
package com.shopify.checkoutsheetkit

open class CheckoutException(message: String) : Exception(message)
