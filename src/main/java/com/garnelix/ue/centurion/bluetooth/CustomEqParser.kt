/*
 * Builds a custom EQProfile straight from the whole response byte array.
 */
package com.garnelix.ue.centurion.bluetooth

import com.garnelix.ue.centurion.eq.EQProfile

/**
 * @suppress
 */
internal object CustomEqParser : (ByteArray) -> EQProfile {
    override fun invoke(bytes: ByteArray): EQProfile = EQProfile(bytes)
}
