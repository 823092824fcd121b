/*
 * Extension operators on CPPDevice that build requests: each creates a fresh builder, sets the
 * given params, runs the caller's block, then builds the Request against this device.
 */
package com.garnelix.ue.centurion.cpp.dsl

import com.garnelix.ue.centurion.cpp.device.CPPDevice
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams

inline operator fun <T> CPPDevice.get(
    params: RequestParams = buildDefaultParams(),
    block: CPPGetRequestDSL<T>.() -> Unit
): Request<T> {
    return CPPGetRequestDSL<T>()
        .apply {
            this.params = params
            // The block runs after params are set, so it can read or replace them before build.
            block()
        }
        .build(this)
}

inline operator fun CPPDevice.set(
    params: RequestParams = buildDefaultParams(),
    block: CPPSetRequestDSL.() -> Unit
): Request<Unit> {
    return CPPSetRequestDSL()
        .apply {
            this.params = params
            block()
        }
        .build(this)
}
