/*
 * RxJava consumer that writes each received byte array into an optional cache rule; with a null
 * rule it does nothing.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.cache.rule.CacheRule

import io.reactivex.functions.Consumer

internal class CacheBytesConsumer(
      private val cacheRule: CacheRule<ByteArray>?) : Consumer<ByteArray> {
    override fun accept(bs: ByteArray) {
        cacheRule?.updateCache(bs)
    }
}
