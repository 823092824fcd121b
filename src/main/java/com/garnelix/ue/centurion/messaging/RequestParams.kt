package com.garnelix.ue.centurion.messaging

/**
 * Builds RequestParams and lets the block set its fields.
 */
fun requestParam(block: (RequestParams) -> Unit) = RequestParams().apply { block(this) }
