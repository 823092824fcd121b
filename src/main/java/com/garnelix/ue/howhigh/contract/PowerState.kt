/*
 * Enumerates six power states, beginning with DEFAULT and ending with HANG_TIGHT.
 */
package com.garnelix.ue.howhigh.contract

enum class PowerState {
    DEFAULT,
    TURNING_OFF,
    TURNED_OFF,
    TURNING_ON,
    CONNECTION,
    HANG_TIGHT
}
