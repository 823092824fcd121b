package com.garnelix.ue.centurion.ultis

/**
 * The older SDK layer names the device address here; it is the same class as utils.MAC.
 */
typealias MAC = com.garnelix.ue.centurion.utils.MAC
