/*
 * Codes for the magic button LED: off, fast blink or slow blink.
 */
package com.garnelix.ue.centurion.devicedata

enum class MagicButtonLEDState(val code:Int){
    OFF(0),
    FAST_BLINK(1),
    SLOW_BLINK(2)
}
