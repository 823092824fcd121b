/*
 * Holds a fixed six-byte address, built from raw bytes, a slice of a buffer or colon-separated hex
 * text, and prints it back as uppercase colon-separated hex. Equality and hashing go by byte
 * content, so equal bytes match as map keys.
 */
package com.garnelix.ue.centurion.utils

/**
 * A Bluetooth device address: six bytes in the order they travel on the wire, written as
 * "AA:BB:CC:DD:EE:FF". With no argument it is six zero bytes.
 */
open class MAC(addressBytes: ByteArray = ByteArray(MAC_ADDRESS_LENGTH)) {

    /**
     * copyOf pads or truncates to six bytes: a four-byte input gains two zero bytes, and an
     * eight-byte input keeps its first six.
     */
    val bytes: ByteArray = addressBytes.copyOf(MAC_ADDRESS_LENGTH)

    /**
     * Throws IndexOutOfBoundsException unless six bytes exist from offset on.
     */
    constructor(addressBytes: ByteArray, offset: Int) :
            this(addressBytes.copyOfRange(offset, offset + MAC_ADDRESS_LENGTH))

    /**
     * Each part parses as base 16, so "0a:1B" gives 0x0A, 0x1B and four zero bytes of padding. A
     * non-hex part throws NumberFormatException.
     */
    constructor(address: String) : this(
        address.split(':').map { it.toInt(16).toByte() }.toByteArray()
    )

    val address: String
        get() = bytes.byteArrayToHexString(':')

    override fun equals(other: Any?) = other is MAC && other.bytes.contentEquals(bytes)

    override fun hashCode() = bytes.contentHashCode()

    override fun toString() = address

    companion object {
        const val MAC_ADDRESS_LENGTH = 6
    }
}
