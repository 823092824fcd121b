package com.garnelix.ue.howhigh.audio

// No-op callback used when stopping the device blink
internal object StopDeviceBlinkAction : () -> Unit {
    /**
     * Deliberately empty, so stopping the blink triggers no further action.
     */
    override fun invoke() {
    }

}
