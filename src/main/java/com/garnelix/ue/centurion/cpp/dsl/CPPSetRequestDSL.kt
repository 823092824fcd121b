/*
 * Collects settings for a write request to a device feature and builds a Request<Unit> that
 * ignores the reply body. The message and expected reply are built the same way as in the get DSL,
 * but the cache is never checked first. It picks at most one cache rule: an explicit rule, a
 * post-update with a value, or an invalidation.
 */
package com.garnelix.ue.centurion.cpp.dsl

import com.garnelix.ue.centurion.cache.rule.InvalidateCacheRule
import com.garnelix.ue.centurion.cache.rule.PostUpdateCacheRule
import com.garnelix.ue.centurion.cache.rule.UpdateCacheRule
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.cpp.device.CPPFunction
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.feature.Feature
import com.garnelix.ue.centurion.cpp.feature.Features
import com.garnelix.ue.centurion.cpp.messaging.expect
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams

/**
 * The function defaults to Root's GET_FEATURE, the same as in the get DSL.
 */
class CPPSetRequestDSL(var feature: Feature = Features.Root,
                       var function: CPPFunction = Features.Root.Functions.GET_FEATURE,
                       var params: RequestParams = RequestParams().apply {
                           timeout = 5000
                           retryCount = 3
                           priority = Priority.Normal
                       },
                       var data: ByteArray = byteArrayOf(),
                       var invalidateCache: InvalidateCacheDSL = InvalidateCacheDSL(),
                       var updateCache: UpdateCacheDSL = UpdateCacheDSL(),
                       var updateCacheRule: UpdateCacheRule<Unit>? = null
) {
    // Holds the cache key to drop after the write; the empty default means no invalidation.
    class InvalidateCacheDSL(var name: String = "")

    // Both configurators change the existing holders in place and return them.
    fun invalidateCache(block: InvalidateCacheDSL.() -> Unit) = invalidateCache.apply(block)
    fun updateCache(block: UpdateCacheDSL.() -> Unit) = updateCache.apply(block)

    fun build(device: CPPDevice): Request<Unit> {
        return Request(
                message = CPPMessage(
                        device.featureMapper.getFeatureIndex(feature.id),
                        function.id,
                        data
                ),
                params = params,
                expectedResult = expect(
                        device.featureMapper.getFeatureIndex(feature.id),
                        function.id
                ),
                resultParser = { },
                cacheCheckRule = null,
                cacheUpdateRule = updateCacheRule ?: when {
                    // Precedence example: with a value, an update name and an invalidation name
                    // all set, only PostUpdateCacheRule is used and nothing is invalidated. The !!
                    // holds because value was just checked to be non-null.
                    updateCache.value != null &&
                    updateCache.name.isNotEmpty() -> PostUpdateCacheRule(
                            updateCache.value!!,
                            updateCache.name,
                            updateCache.type)
                    // Reached only when there is no explicit rule and no complete update.
                    invalidateCache.name.isNotEmpty() -> InvalidateCacheRule(
                            cacheKey = invalidateCache.name
                    )
                    else -> null
                }
        )
    }
}
