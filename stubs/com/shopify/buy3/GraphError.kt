// Stand-in for the Shopify Buy SDK's GraphError (com.shopify.buy3, not served): the error a
// Storefront call ends with.
package com.shopify.buy3

open class GraphError(message: String) : Exception(message) {
    /** The answer could not be read as the query's response. */
    class ParseError(message: String) : GraphError(message)
}
