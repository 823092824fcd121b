/*
 * On each emitted message, refreshes an optional cache rule with the payload of the message fixed
 * at construction, ignoring the emitted one.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.cache.rule.CacheRule
import com.garnelix.ue.centurion.messaging.IMessage

import io.reactivex.functions.Consumer

internal class CacheUpdateConsumer<T>(private val cacheRule: CacheRule<T>?,
      private val message: IMessage) : Consumer<IMessage> {
    override fun accept(it: IMessage) {
        cacheRule?.updateCache(message.payload)
    }
}
