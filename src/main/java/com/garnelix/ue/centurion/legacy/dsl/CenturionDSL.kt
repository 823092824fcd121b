/*
 * Extension builders for Centurion requests on a legacy device. Each one creates a DSL object with
 * the given params, applies the caller's block to fill in command, reply and parser, then calls
 * build. get yields a typed Request.
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.messaging.Request
import com.garnelix.ue.centurion.messaging.RequestParams

/**
 * Builds a typed read request; the params are assigned before the block runs, so the block can
 * still override them.
 */
fun <T> ILegacyDevice.get(params: RequestParams, block: CenturionGetRequestDSL<T>.() -> Unit): Request<T> =
    CenturionGetRequestDSL<T>(params = params).apply(block).build()

/**
 * Calls buildDefaultParams on every call and delegates to the overload that takes params.
 */
fun <T> ILegacyDevice.get(block: CenturionGetRequestDSL<T>.() -> Unit): Request<T> = get(buildDefaultParams(), block)

/**
 * Same pattern for writes, which yield Request<Unit> since a set returns no payload.
 */
fun ILegacyDevice.set(params: RequestParams, block: CenturionSetRequestDSL.() -> Unit): Request<Unit> =
    CenturionSetRequestDSL(params = params).apply(block).build()

fun ILegacyDevice.set(block: CenturionSetRequestDSL.() -> Unit): Request<Unit> = set(buildDefaultParams(), block)

/**
 * OTA-mode write; sent through the OTA conductor once the device is switched to OTA mode.
 */
internal fun ILegacyDevice.setOTA(params: RequestParams, block: OTASetRequestDSL.() -> Unit): Request<Unit> =
    OTASetRequestDSL(params = params).apply(block).build()

/**
 * Internal, like the setOTA overload that takes params, so OTA writes can only be built inside
 * this module.
 */
internal fun ILegacyDevice.setOTA(block: OTASetRequestDSL.() -> Unit): Request<Unit> = setOTA(buildDefaultParams(), block)
