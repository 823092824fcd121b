/*
 * Two-constant enum that tells Centurion mode apart from OTA mode; neither constant carries any
 * data.
 */
package com.garnelix.ue.centurion.legacy.spp;

public enum BluetoothMode
{
    Centurion,
    OTA
}
