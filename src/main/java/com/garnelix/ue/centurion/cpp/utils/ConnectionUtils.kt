/*
 * Fixed capability answers: BLE is always supported, and BLE encryption never is, whatever the
 * beacon version.
 */
package com.garnelix.ue.centurion.cpp.utils

object ConnectionUtils {

    fun isBLESupported(): Boolean = true

    fun isBLEEncryptionSupported(beaconVersion: Int): Boolean = false
}
