/*
 * Timeout, retry count and priority for a command, with defaults of TIMEOUT, 0 and Normal.
 */
package com.garnelix.ue.centurion.grouping.xup

import com.garnelix.ue.centurion.connection.Priority

data class XupCommandParams(
    var timeout: Long = TIMEOUT,
    var retryCount: Int = 0,
    var priority: Priority = Priority.Normal,
) {
    /**
     * Lets Java callers, who cannot use named arguments, override only the priority.
     */
    constructor(priority: Priority) : this(
        priority = priority,
        timeout = TIMEOUT,
        retryCount = 0
    )

    companion object {
        const val TIMEOUT = 20_000L
    }
}
