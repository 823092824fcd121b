/*
 * Numeric codes for LED modes, running from OFF (0) to FAST (3).
 */
package com.garnelix.ue.centurion.devicedata

enum class LEDState(val code: Int) {
    OFF(0),
    SOLID(1),
    SLOW(2),
    FAST(3)
}
