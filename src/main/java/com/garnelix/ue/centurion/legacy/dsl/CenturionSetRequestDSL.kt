/*
 * Gathers the settings of a write request and builds a Request whose reply is ignored. The request
 * uses no check-cache rule. After the write it either stores a known value in the cache or
 * invalidates a cache entry. Set result, data and the cache blocks before calling build().
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cache.rule.InvalidateCacheRule
import com.garnelix.ue.centurion.cache.rule.PostUpdateCacheRule
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.legacy.messaging.DefaultResponseCheckRule
import com.garnelix.ue.centurion.legacy.messaging.IResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.messaging.SimpleBatchRule

class CenturionSetRequestDSL(
    var command: CenturionCommand = CenturionCommand.UNKNOWN,
    var params: RequestParams = RequestParams().apply {
        /**
         * As in the get builder, each instance gets its own RequestParams: 7000 timeout, 3
         * retries, normal priority.
         */
        timeout = 7000
        retryCount = 3
        this.priority = Priority.Normal
    },
    var data: ByteArray = byteArrayOf(),
    var responseCheckRule: IResponseCheckRule = DefaultResponseCheckRule(CenturionCommand.Acknowledge.code),
    var invalidateCache: InvalidateCacheDSL = InvalidateCacheDSL(),
    var updateCache: UpdateCacheDSL = UpdateCacheDSL(),
    var batcheable: Boolean = true
) {
    // An empty name means build() adds no invalidation rule.
    class InvalidateCacheDSL(

        var name: String = ""
    )

    // Both a non-null value and a non-empty name are needed for the post-update rule. The type
    // defaults to Medium, while the get builder uses Long.
    class UpdateCacheDSL(
        var name: String = "",
        var value: Any? = null,
        var type: CacheType = CacheType.Medium
    )

    // The setter overwrites responseCheckRule, so set result before any custom rule you want to
    // keep.
    var result: CenturionCommand = CenturionCommand.Acknowledge
        set(value) {
            field = value
            responseCheckRule = DefaultResponseCheckRule(value.code)
        }


    // The block changes the single held instance in place and returns it.
    fun invalidateCache(block: InvalidateCacheDSL.() -> Unit) = invalidateCache.also(block)

    // The block changes the single held instance in place. If name and value are both set here,
    // build() ignores any name given to invalidateCache.
    fun updateCache(block: UpdateCacheDSL.() -> Unit) = updateCache.also(block)

    // A cache update takes precedence over invalidation
    fun build() = Request<Unit>(
        CenturionMessage(command.code, payload = data),
        params, responseCheckRule,
        { _ -> },
        null,
        if (updateCache.value != null && updateCache.name.isNotEmpty()) PostUpdateCacheRule(
            updateCache.value!!,
            updateCache.name,
            updateCache.type
        ) else if (invalidateCache.name.isNotEmpty()) InvalidateCacheRule(invalidateCache.name) else null,
        if (batcheable) SimpleBatchRule() else null
    )
}
