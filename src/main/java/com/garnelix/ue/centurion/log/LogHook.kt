/*
 * Declares one callback that receives each log entry's priority, tag, message and optional
 * throwable.
 */
package com.garnelix.ue.centurion.log

interface LogHook {
    fun log(priority: Int, tag: String, message: String, throwable: Throwable?)
}
