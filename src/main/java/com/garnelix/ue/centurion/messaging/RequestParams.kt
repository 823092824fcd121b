package com.garnelix.ue.centurion.messaging

import com.garnelix.ue.centurion.connection.Priority

/**
 * How one request is sent: its reply timeout in milliseconds, how many times it is sent again
 * after a timeout, and its place in the send queue.
 */
class RequestParams(
    var timeout: Long = DEFAULT_TIMEOUT,
    var retryCount: Int = 0,
    var priority: Priority = Priority.Normal
) {
    companion object {
        const val DEFAULT_TIMEOUT = 5_000L
    }
}

/**
 * Builds RequestParams and lets the block set its fields.
 */
fun requestParam(block: RequestParams.() -> Unit) = RequestParams().apply(block)
