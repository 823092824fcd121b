/*
 * Firmware image source: a version label, a byte size and a readable stream.
 */
package com.garnelix.ue.centurion.ota

import java.io.InputStream

interface OTAFirmware {
    val version: String
    val size: Long
    fun openStream(): InputStream
}
