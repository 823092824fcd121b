/*
 * Firmware read from an already open stream. Size is what available() reported at construction,
 * and openStream returns that same stream on every call.
 */
package com.garnelix.ue.centurion.ota

import java.io.InputStream

class OTAFileFirmware(override val version: String, inputStream: InputStream) : OTAFirmware {
    private val stream = inputStream
    override val size: Long = inputStream.available().toLong()
    override fun openStream(): InputStream {
        return stream
    }
}
