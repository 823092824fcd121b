/*
 * Exception with a fixed message stating that the CPP device is null.
 */
package com.garnelix.ue.centurion.grouping.xup.wasp

class WaspDeviceException : IllegalArgumentException("CPP device is null")
