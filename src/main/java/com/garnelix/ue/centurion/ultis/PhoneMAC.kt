/*
 * MAC subtype whose constructors pass straight to MAC; the default is six zero bytes.
 */
package com.garnelix.ue.centurion.ultis

class PhoneMAC : MAC {
    constructor(addressBytes: ByteArray = byteArrayOf(0, 0, 0, 0, 0, 0)) : super(addressBytes)

    constructor(addressBytes: ByteArray, offset: Int) : super(addressBytes, offset)

    constructor(address: String) : super(address)
}
