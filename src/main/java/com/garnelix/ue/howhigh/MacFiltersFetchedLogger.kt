/*
 * Logs a fetched list of MAC filter strings at debug level.
 */
package com.garnelix.ue.howhigh

import timber.log.Timber

internal object MacFiltersFetchedLogger : (List<String>) -> Unit {
    override fun invoke(list: List<String>) = Timber.d("MAC filters fetched: $list")
}
