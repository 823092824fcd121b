/*
 * Exception that carries a receiver's MAC and reports it as powered off.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver.exception

import com.garnelix.ue.centurion.utils.MAC

class ReceiverPoweredOffException(val address: MAC) : Exception("The receiver $address is powered off")
