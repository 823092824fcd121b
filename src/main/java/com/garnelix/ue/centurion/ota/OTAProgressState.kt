/*
 * Phases and outcomes that an OTA progress event can report.
 */
package com.garnelix.ue.centurion.ota

enum class OTAProgressState {
    Ready,
    Downloading,
    Preparing,
    BackingUp,
    Flashing,
    Rebooting,
    ReconnectionFailed,
    Restoring,
    Success,
    Error
}
