/*
 * Collects the settings for a typed read request to a device feature, and build turns them into a
 * Request. The feature ID goes through the device's feature mapper to get that device's index.
 * That index is used both in the outgoing message and to match the expected reply. Cache rules are
 * attached only when they are enabled and have a name.
 */
package com.garnelix.ue.centurion.cpp.dsl

import com.garnelix.ue.centurion.cache.rule.CheckCacheRule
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

class CPPGetRequestDSL<T>(var feature: Feature = Features.Root,
                          var function: CPPFunction = Features.Root.Functions.GET_FEATURE,
                          var params: RequestParams = RequestParams().apply {
                              /**
                               * Default arguments are evaluated at each construction, so each
                               * instance gets its own RequestParams.
                               */
                              timeout = 5000
                              retryCount = 3
                              priority = Priority.Normal
                          },
                          var data: ByteArray = byteArrayOf(),
                          var parser: (data: ByteArray) -> T? = {
                              TODO("Result parser was not implemented")
                          },
                          var cache: CacheDSL = CacheDSL()
) {
    // Changes the existing CacheDSL in place, so repeated blocks add up their settings.
    fun cache(block: CacheDSL.() -> Unit) = cache.apply(block)

    fun build(device: CPPDevice): Request<T> {
        // With check true but an empty name, no check rule is attached.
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
                resultParser = withDataUnpacker { parser(this) as T },
                cacheCheckRule = if (cache.check && cache.name.isNotEmpty()) CheckCacheRule<T>(cache.name) else null,
                cacheUpdateRule = if (cache.update && cache.name.isNotEmpty()) UpdateCacheRule<T>(cache.name, cache.type) else null
        )
    }
}
