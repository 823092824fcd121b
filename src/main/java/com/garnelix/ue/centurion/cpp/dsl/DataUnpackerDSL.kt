/*
 * Wraps a ByteArray-decoding lambda in a GetDataUnpackerRule that applies it to message payloads.
 */
package com.garnelix.ue.centurion.cpp.dsl

inline fun <T> withDataUnpacker(
    noinline block: ByteArray.() -> T
): GetDataUnpackerRule<T> {
    return GetDataUnpackerRule(block)
}
