/*
 * Collects the settings for one BLE get request and turns them into a Request. Callers set the
 * command, payload, params and parser, and can use cache { } to configure caching, before calling
 * build(). build() wraps the command and data in a BLEMessage and runs the parser through a BLE
 * data unpacker. Cache rules are attached only when a cache name is set.
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cache.rule.CheckCacheRule
import com.garnelix.ue.centurion.cache.rule.UpdateCacheRule
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.legacy.ble.BLECommand
import com.garnelix.ue.centurion.legacy.ble.BLEMessage
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams

class CenturionBLEGetRequestDSL<T>(
    var command: BLECommand = BLECommand.NAME,
    var params: RequestParams = RequestParams().apply {
        /**
         * Each builder gets its own RequestParams, with a 7000 timeout, three retries and normal
         * priority.
         */
        timeout = 7000
        retryCount = 3
        priority = Priority.Normal
    },
    var data: ByteArray = ByteArray(0),
    var parser: (DataUnpacker) -> T = { TODO("Result parser was not implemented") },
    var cache: CacheDSL = CacheDSL(),
    var batcher: (Collection<Request<*>>) -> Boolean = { false }
) {

    fun cache(block: CacheDSL.() -> Unit): CacheDSL {
        return cache.apply(block)
    }

    fun build(): Request<T> {
        return Request<T>(
            BLEMessage(command, data),
            params,
            { true },
            withBLEDataUnpacker { parser(this) },
            if (cache.check && cache.name.isNotEmpty()) CheckCacheRule(cache.name) else null,
            if (cache.update && cache.name.isNotEmpty()) UpdateCacheRule(cache.name, cache.type) else null
        )
    }


    class CacheDSL(
        var update: Boolean = false,
        var check: Boolean = false,
        var name: String = "",
        var type: CacheType = CacheType.Long,
        var time: Long = System.currentTimeMillis()
    )


}
