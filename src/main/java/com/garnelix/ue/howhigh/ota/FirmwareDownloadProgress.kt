/*
 * Pairs a firmware download state with a progress value that defaults to zero.
 */
package com.garnelix.ue.howhigh.ota

data class FirmwareDownloadProgress(
        val state: FirmwareDownloadState,
        val progress: Int = 0
)
