// Stand-in for Shopify Checkout Sheet Kit's PixelEvent (its fields are not read).
package com.shopify.checkoutsheetkit.pixelevents

interface PixelEvent
