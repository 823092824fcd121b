/*
 * Wraps Shopify Storefront GraphQL cart queries and mutations in RxJava Singles, built with
 * Storefront.query or Storefront.mutation and run through makeQueryRx or makeMutationRx. checkCart
 * confirms a stored cart id and falls back to the private createCart when the cart comes back null
 * or the response fails to parse. The line and discount mutations select cart fields through
 * fetchCart and errors through fetchUserErrors. Their payloads then become a local Cart via
 * toLocalCart, with converted user errors attached. getCart instead maps the query root with an
 * empty error list.
 */
package com.garnelix.ue.boom.core.shopify.repository

import com.garnelix.ue.boom.core.shopify.model.Cart
import com.garnelix.ue.boom.core.shopify.utils.fetchCart
import com.garnelix.ue.boom.core.shopify.utils.fetchUserErrors
import com.garnelix.ue.boom.core.shopify.utils.toCart
import com.garnelix.ue.boom.core.shopify.utils.toLocalCart
import com.garnelix.ue.boom.core.shopify.utils.toLocalUserError
import com.shopify.buy3.GraphClient
import com.shopify.buy3.GraphError
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import io.reactivex.Single
import timber.log.Timber

/**
 * Keeps no state of its own beyond what BaseRepository holds; each call builds a new query from
 * its arguments.
 */
class CartRepository constructor(client: GraphClient) : BaseRepository(client) {

    /**
     * Check valid identifier for cart.
     */
    fun checkCart(cartId: String): Single<String> {
        // The selection block is empty; the response is read only for whether cart is null and, if
        // not, for its id.
        val query = Storefront.query { rootQuery ->
            rootQuery.cart(ID(cartId)) {}
        }
        // A found cart emits its own id unchanged, while a null cart switches to the id of a newly
        // created one.
        return query.makeQueryRx()
            .flatMap { root ->
                if (root.cart == null) {
                    Timber.d("Cart is null. Create new one.")
                    createCart()
                } else
                    Single.just(root.cart.id.toString())
            }.onErrorResumeNext {
                // Only GraphError.ParseError leads to a new cart; network and other errors reach
                // the subscriber unchanged.
                if (it is GraphError.ParseError) {
                    Timber.d("Cart is not exist. Create new one.")
                    createCart()
                } else
                    Single.error(it)
            }.doOnError { e ->
                Timber.d("Failed to check cart $e")
            }.doOnSuccess {
                Timber.d("Cart successfully checked")
            }
    }

    /**
     * Creates a cart with no input and selects no user errors, so the Single emits only the new
     * cart id.
     */
    private fun createCart(): Single<String> {
        val query = Storefront.mutation { mutationQuery ->
            mutationQuery.cartCreate { payloadQuery ->
                payloadQuery
                    .cart { }
            }
        }
        return query.makeMutationRx()
            .map { mutation -> mutation.cartCreate.cart.id.toString() }
            .doOnError { e ->
                Timber.d("Failed to create cart: " + e.message)
            }
            .doOnSuccess { s ->
                Timber.d("Cart successfully created $s")
            }
    }

    /**
     * Load a cart by the provided Shopify storefront identifier
     */
    fun getCart(cartId: String): Single<Cart> {
        // fetchCart selects the full cart fields that toCart later reads.
        val query = Storefront.query { rootQuery ->
            rootQuery.cart(ID(cartId)) { cartQuery ->
                cartQuery.fetchCart()
            }
        }
        // A plain query returns no user errors, so toCart always receives an empty list here.
        return query.makeQueryRx().map { model ->
            model.toCart(emptyList())
        }
    }

    /**
     * Adding line items to the cart using variantId
     */
    fun addProductVariant(toCartId: String, productVariantId: String): Single<Cart> {
        // Builds a single line holding just the variant id; no quantity is set, so the Storefront
        // API default applies.
        val list = arrayListOf<Storefront.CartLineInput>()
        val variantId = Storefront.CartLineInput(ID(productVariantId))
        list.add(variantId)

        val query = Storefront.mutation { mutationQuery ->
            mutationQuery.cartLinesAdd(list, ID(toCartId)) { payloadQuery ->
                payloadQuery
                    .cart { cartQuery ->
                        cartQuery.fetchCart()
                    }
                    .userErrors { errorQuery ->
                        errorQuery.fetchUserErrors()
                    }
            }
        }

        // Logging happens before mapping; user errors are passed into toLocalCart as local errors
        // rather than failing the Single.
        return query.makeMutationRx()
            .doOnSuccess { payload ->
                Timber.d("Product successfully added to cart: ${payload.cartLinesAdd.cart.id}")
            }
            .map { model ->
                model.cartLinesAdd.cart.toLocalCart(model.cartLinesAdd.userErrors.map { it.toLocalUserError() })
            }
    }

    /**
     * Update line item quantity
     */
    fun updateLineQuantity(
        cartId: String,
        lineIdAndQuantity: List<Pair<String, Int>>
    ): Single<Cart> {
        val list = arrayListOf<Storefront.CartLineUpdateInput>()
        // Each pair becomes one update input, kept in the caller's order; for example
        // [("a",3),("b",1)] sends two inputs setting line a to 3 and line b to 1. An empty list
        // sends an empty line list.
        lineIdAndQuantity.forEach { (lineId,quantity)->
          val cartLineUpdateInput = Storefront.CartLineUpdateInput(ID(lineId)).apply {
                this.quantity = quantity
            }
            list.add(cartLineUpdateInput)
        }


        val query = Storefront.mutation { mutationQuery ->
            mutationQuery.cartLinesUpdate(ID(cartId), list) { payloadQuery ->
                payloadQuery
                    .cart { cartQuery ->
                        cartQuery.fetchCart()
                    }
                    .userErrors { errorQuery ->
                        errorQuery.fetchUserErrors()
                    }
            }
        }

        return query.makeMutationRx()
            .doOnSuccess {
                Timber.d("Line quantity successfully updated")
            }
            .map { model ->
                model.cartLinesUpdate.cart.toLocalCart(model.cartLinesUpdate.userErrors.map { it.toLocalUserError() })
            }
    }
    /**
     * Remove a line from the cart
     */
    fun removeCartLine(
        cartId: String,
        lineId: String
    ): Single<Cart> {
        // Wraps the single line id in a one-element list, because cartLinesRemove takes a list of
        // ids.
        val query = Storefront.mutation { mutationQuery ->
            mutationQuery.cartLinesRemove(ID(cartId), listOf(ID(lineId))) { payloadQuery ->
                payloadQuery
                    .cart { cartQuery ->
                        cartQuery.fetchCart()
                    }
                    .userErrors { errorQuery ->
                        errorQuery.fetchUserErrors()
                    }
            }
        }
        return query.makeMutationRx()
            .doOnSuccess {
                Timber.d("Line successfully removed from cart")
            }
            .map { model ->
                model.cartLinesRemove.cart.toLocalCart(model.cartLinesRemove.userErrors.map { it.toLocalUserError() })
            }
    }

    /**
     * Apply or update a discount code
     */
    fun updateDiscountCode(
        cartId: String,
        discountCode: List<String>
    ): Single<Cart> {
        val query = Storefront.mutation { mutationQuery ->
            mutationQuery.cartDiscountCodesUpdate(ID(cartId), {
                // The whole caller list goes into one input, so several codes travel in a single
                // mutation.
                it.discountCodes(discountCode)
            }) { payloadQuery ->
                payloadQuery
                    .cart { cartQuery ->
                        cartQuery.fetchCart()
                    }
                    .userErrors { errorQuery ->
                        errorQuery.fetchUserErrors()
                    }
            }
        }

        // As with the line mutations, user errors become part of the returned Cart.
        return query.makeMutationRx()
            .doOnSuccess {
                Timber.d("Discount code successfully updated")
            }
            .map { model ->
                model.cartDiscountCodesUpdate.cart.toLocalCart(model.cartDiscountCodesUpdate.userErrors.map { it.toLocalUserError() })
            }
    }

    /**
     * Get checkout url
     */
    fun getCheckoutUrl(cartId: String): Single<String> {
        // Selects only checkoutUrl, so the response carries nothing else of the cart.
        val query = Storefront.query { rootQuery ->
            rootQuery.cart(ID(cartId)) { cartQuery ->
                cartQuery.checkoutUrl()
            }
        }
        return query.makeQueryRx().map { model ->
            model.cart.checkoutUrl
        }
    }
}
