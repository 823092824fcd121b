/*
 * Declares a class whose constructor takes a MAC address, a name and a revision number.
 */
package com.garnelix.ue.howhigh.legacy

import com.garnelix.ue.centurion.ultis.MAC

class BLENameRequest(address: MAC, name: String, revision: Int)
