/*
 * Routes Koin's log output to Timber under the "[Koin]" tag, mapping DEBUG, INFO and ERROR to the
 * matching Timber levels.
 */
package com.garnelix.ue.howhigh

import org.koin.core.logger.Level
import org.koin.core.logger.Logger

import timber.log.Timber

/**
 * Koin logger backed by Timber
 */
class KoinTimberLogger(level: Level) : Logger(level) {
    override fun log(level: Level, msg: String) {
        // Any other level falls to the else branch and is dropped without logging.
        when (level) {
            Level.DEBUG -> Timber.tag("[Koin]").d(msg)
            Level.INFO -> Timber.tag("[Koin]").i(msg)
            Level.ERROR -> Timber.tag("[Koin]").e(msg)
            else -> Unit
        }
    }
}
