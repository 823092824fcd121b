/*
 * Lists the four states a firmware download can be in.
 */
package com.garnelix.ue.howhigh.ota

enum class FirmwareDownloadState {
    NotStarted,
    InProgress,
    Completed,
    Error
}
