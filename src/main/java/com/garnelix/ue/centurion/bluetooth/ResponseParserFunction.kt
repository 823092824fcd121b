/*
 * Adapts a plain byte-array parser lambda into an RxJava Function that passes each call on to it.
 */
package com.garnelix.ue.centurion.bluetooth

import io.reactivex.functions.Function

internal class ResponseParserFunction<T>(private val responseParcel: (ByteArray) -> T) : Function<ByteArray, T> {
    override fun apply(it: ByteArray): T = responseParcel.invoke(it)
}
