/*
 * Receives log calls with priority, tag, message and optional throwable.
 */
package com.garnelix.ue.howhigh.logging

interface LogHook {
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
}
