/*
 * Turns the client's callback-based GraphCall into RxJava Singles so subclasses can chain
 * Storefront queries and mutations. Both extension functions go through the same private toSingle
 * adapter.
 */
package com.garnelix.ue.boom.core.shopify.repository

import com.garnelix.ue.boom.core.shopify.exception.EmptyResponseException
import com.shopify.buy3.GraphClient
import com.shopify.buy3.Storefront
import io.reactivex.Single

/**
 * Base of the shop repositories: sends Storefront queries and mutations through the client and
 * hands their answers on as Singles; an answer without data fails with EmptyResponseException.
 */
abstract class BaseRepository(private val client: GraphClient) {

    protected fun Storefront.QueryRootQuery.makeQueryRx(): Single<Storefront.QueryRoot> =
        client.queryGraph(this).toSingle()

    protected fun Storefront.MutationQuery.makeMutationRx(): Single<Storefront.Mutation> =
        client.mutateGraph(this).toSingle()

    /**
     * Single.create runs this lambda for each subscription, so every subscriber enqueues its own
     * call; tryOnError keeps a late error after disposal away from the global RxJava error
     * handler.
     */
    private fun <T> GraphClient.GraphCall<T>.toSingle(): Single<T> = Single.create { emitter ->
        enqueue({ data ->
            if (data == null) emitter.tryOnError(EmptyResponseException()) else emitter.onSuccess(data)
        }, { error ->
            emitter.tryOnError(error)
        })
    }
}
