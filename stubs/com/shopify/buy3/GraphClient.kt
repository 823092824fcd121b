// Stand-in for the Shopify Buy SDK's GraphClient (com.shopify.buy3, not served). The shop's
// Storefront API is an outside service this project does not rebuild and no store is configured,
// so every call ends with a GraphError and no data.
package com.shopify.buy3

class GraphClient {

    /** A query or mutation that is sent when enqueued. */
    class GraphCall<T>(private val graphQL: String) {
        fun enqueue(onResult: (T?) -> Unit, onError: (GraphError) -> Unit) {
            onError(GraphError("No shop is reachable for: $graphQL"))
        }
    }

    fun queryGraph(query: Storefront.QueryRootQuery): GraphCall<Storefront.QueryRoot> = GraphCall(query.toString())

    fun mutateGraph(query: Storefront.MutationQuery): GraphCall<Storefront.Mutation> = GraphCall(query.toString())
}
