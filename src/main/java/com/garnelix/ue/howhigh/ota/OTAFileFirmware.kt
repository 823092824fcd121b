/*
 * Exposes a firmware file found by URI as an OTAFirmware, asking the repository for its size and
 * contents.
 */
package com.garnelix.ue.howhigh.ota

import android.net.Uri

import com.garnelix.ue.centurion.ota.OTAFirmware

import java.io.InputStream

class OTAFileFirmware(
    override val version: String,
    val uri: Uri,
    private val repository: OTAFirmwareRepository
) : OTAFirmware {
    /**
     * The size is read from the repository only on first access, and that value is kept after.
     */
    override val size: Long by lazy { repository.getOTASize(uri) }

    override fun openStream(): InputStream = repository.getOTAStream(uri)
}
