/*
 * States of an OTA update; OTAManager treats Preparing, BackingUp and Flashing as flashing.
 */
package com.garnelix.ue.howhigh.ota

enum class OTAState {
    Init,
    UpToDate,
    ToPrepare,
    Downloading,
    Preparing,
    BackingUp,
    Flashing,
    Ready,
    Rebooting,
    ReconnectionFailed,
    Restoring,
    Success,
    Error
}
