/*
 * Computes the CRC-16/MCRF4XX checksum over a byte range, both as a ByteArray extension and as a
 * plain function that delegates to it.
 */
package com.garnelix.ue.centurion.cpp.utils

/**
 * CRC-16/MCRF4XX (reflected polynomial 0x8408, initial value 0xFFFF, no final XOR) over length
 * bytes from offset. For the ASCII bytes of "123456789" it is 0x6F91.
 */
fun ByteArray.CRC16MCRF4XX(offset: Int, length: Int): Int {
    var crc = 0xFFFF
    for (i in offset until offset + length) {
        crc = crc xor (this[i].toInt() and 0xFF)
        repeat(8) {
            crc = if (crc and 1 != 0) (crc ushr 1) xor 0x8408 else crc ushr 1
        }
    }
    return crc
}

/**
 * Without this name, both functions would compile to the same static JVM signature taking a byte
 * array and two ints.
 */
@JvmName("crc16MCRF4XXOf")
fun CRC16MCRF4XX(data: ByteArray, offset: Int, length: Int): Int = data.CRC16MCRF4XX(offset, length)
