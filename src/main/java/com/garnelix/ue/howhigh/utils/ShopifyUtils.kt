package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.boom.core.shopify.model.Cart
import com.garnelix.ue.boom.core.shopify.model.Product
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.model.CartUi
import io.reactivex.Single
import java.util.Locale

/**
 * A price with two decimals and a dot, whatever the device locale: 3.5 becomes "3.50".
 */
fun Float.getFormattedPrice(): String = "%.2f".format(Locale.ENGLISH, this)

/**
 * The shop's amount strings formatted as prices; text that is no number is shown as it is.
 */
fun String.getFormattedPrice(): String = toFloatOrNull()?.getFormattedPrice() ?: this

/**
 * The number of items in the cart, counting each line's quantity.
 */
fun Cart.getProductsCount(): Int = cartLines.sumOf { it.quantity }

fun CartUi.getProductsCount(): Int = cartLines.sumOf { it.quantity }

/**
 * Whether any variant on sale has this value for the option.
 */
fun Product.isOptionAvailable(optionName: String, value: String): Boolean =
    variants.any { variant ->
        variant.availableForSale && variant.selectedOptions.any { it.name == optionName && it.value == value }
    }

/**
 * Lines asking for more than the shop has left are cut down to the available quantity (a known
 * quantity only; -1 means the shop does not tell it), and the updated cart is returned.
 */
fun Single<Cart>.updateQuantityIfNeed(shopifyManager: ShopifyManager): Single<Cart> = flatMap { cart ->
    val tooMany = cart.cartLines
        .filter { it.productVariant.quantityAvailable >= 0 && it.quantity > it.productVariant.quantityAvailable }
        .map { it.id to it.productVariant.quantityAvailable }
    if (tooMany.isEmpty()) Single.just(cart) else shopifyManager.updateLineQuantity(tooMany)
}
