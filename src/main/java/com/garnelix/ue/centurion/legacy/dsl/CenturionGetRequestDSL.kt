/*
 * Gathers the settings of a read request in mutable properties and turns them into a Request when
 * build() is called, so every setting must be in place before that call. The parser block is
 * wrapped by withDataUnpacker and runs against the payload of a CenturionMessage reply. The cache
 * { } settings become optional check and update rules.
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.cache.CacheType
import com.garnelix.ue.centurion.cache.rule.CheckCacheRule
import com.garnelix.ue.centurion.cache.rule.UpdateCacheRule
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.legacy.messaging.DefaultResponseCheckRule
import com.garnelix.ue.centurion.legacy.messaging.IResponseCheckRule
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionMessage
import com.garnelix.ue.centurion.legacy.utils.DataUnpacker
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.messaging.SimpleBatchRule

class CenturionGetRequestDSL<T>(
    var command: CenturionCommand = CenturionCommand.UNKNOWN,
    var params: RequestParams = RequestParams().apply {
        /**
         * Each new instance runs this default block again, so it gets its own RequestParams with a
         * 7000 timeout, 3 retries and normal priority.
         */
        timeout = 7000
        retryCount = 3
        this.priority = Priority.Normal
    },
    var data: ByteArray = byteArrayOf(),
    var responseCheckRule: IResponseCheckRule = DefaultResponseCheckRule(CenturionCommand.Acknowledge.code),
    var parser: (DataUnpacker.() -> T) = { TODO("Result parser was not implemented") },
    var cache: CacheDSL = CacheDSL(),
    var batcheable: Boolean = true
) {
    // The setter replaces responseCheckRule, so assigning result after a custom responseCheckRule
    // throws that custom rule away.
    var result: CenturionCommand = CenturionCommand.Acknowledge
        set(value) {
            field = value
            responseCheckRule = DefaultResponseCheckRule(value.code)
        }


    // build() never reads time; it stays at the moment this object was made.
    class CacheDSL(
        var update: Boolean = false,
        var check: Boolean = false,
        var name: String = "",
        var type: CacheType = CacheType.Long,
        var time: Long = System.currentTimeMillis()
    ) {
    }

    // Changes the one existing CacheDSL in place, so several calls add up.
    fun cache(block: CacheDSL.() -> Unit) = cache.also(block)
    // Until parser is set, running the returned rule throws NotImplementedError. A cache rule
    // needs both its flag and a name: check = true with name "" gives null.
    fun build() = Request(
        CenturionMessage(command.code, payload = data),
        params, responseCheckRule, withDataUnpacker { parser.invoke(this) },
        if (cache.check && !cache.name.isEmpty()) CheckCacheRule(cache.name) else null,
        if (cache.update && !cache.name.isEmpty()) UpdateCacheRule(cache.name, cache.type) else null,
        if (batcheable) SimpleBatchRule() else null
    )
}
