/*
 * Gives each SpeakerItem one of five states, such as connected, off or out of range.
 */
package com.garnelix.ue.howhigh.manager

enum class SpeakerItemState {
    CONNECTED,
    DISCONNECTED_ON,
    OFF,
    OUT_OF_RANGE,
    UNSUPPORTED
}
