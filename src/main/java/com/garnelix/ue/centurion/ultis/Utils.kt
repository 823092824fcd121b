/*
 * General byte, hex, view and version helpers. The hex helpers widen each byte to 0..255 and index
 * HEX_CHARS by its high and low four bits. The int helpers assemble big-endian values from bytes.
 * The view helpers convert between a view's top-left position and its centre, and versionCompare
 * orders dotted numeric versions.
 */
package com.garnelix.ue.centurion.ultis

import android.bluetooth.BluetoothAdapter
import android.view.View
import kotlin.math.abs
import unsigned.Ubyte
import unsigned.toUInt

/**
 * Indexed by a value from 0 to 15, giving an upper-case hex digit.
 */
val HEX_CHARS = "0123456789ABCDEF".toCharArray()

/**
 * Uses the runtime class, so a subclass reports its own simple name.
 */
val Any.TAG: String
    get() = this::class.java.simpleName

/**
 * For example, bytes 0x0A and 0xFF give "[0A FF]".
 */
fun ByteArray.toFancyHexString() = "[${this.byteArrayToHexString(' ')}]"

fun ByteArray.byteArrayToHexString(): String {
    // Two chars per byte with no divider; 0x0A and 0xFF give "0AFF".
    val chars = CharArray(size * 2)
    this.forEachIndexed { i, byte ->
        val integer = byte.toUInt()
        // Infix calls share one precedence and group left to right, so this is (integer and 0xF0)
        // ushr 4. For example, 0xA7 gives 'A' then '7'.
        chars[i * 2] = HEX_CHARS[integer and 0xF0 ushr 4]
        chars[i * 2 + 1] = HEX_CHARS[integer and 0x0F]
    }
    return String(chars)
}

fun ByteArray.byteArrayToHexString(divider: Char): String {
    // Each byte takes two hex chars, plus one divider between neighbours, so 3 bytes need 8 chars.
    // An empty array needs 0, not -1.
    var chars = CharArray(if (isEmpty()) 0 else size * 2 + size - 1)
    this.forEachIndexed { index, byte ->
        val integer = byte.toUInt()
        val intermediaryIndex = index * 2 + index
        chars[intermediaryIndex] = HEX_CHARS[integer and 0xF0 ushr 4]
        chars[intermediaryIndex + 1] = HEX_CHARS[integer and 0x0F]
        // No divider goes after the last byte.
        if (index + 1 != size) {
            chars[intermediaryIndex + 2] = divider
        }
    }
    return String(chars)
}

/**
 * toUInt widens to 0..255 first, so the byte -1 gives "FF", not a signed form.
 */
fun Byte.toHex(): String {
    val integer = this.toUInt()
    val chars = CharArray(2)
    chars[0] = HEX_CHARS[integer and 0xF0 ushr 4]
    chars[1] = HEX_CHARS[integer and 0x0F]
    return String(chars)
}

/**
 * intValue is already 0..255, so the same nibble indexing applies.
 */
fun Ubyte.toHex(): String {
    val integer = this.intValue()
    val chars = CharArray(2)
    chars[0] = HEX_CHARS[integer and 0xF0 ushr 4]
    chars[1] = HEX_CHARS[integer and 0x0F]
    return String(chars)
}

/**
 * Big-endian: the byte at startPosition becomes the top 8 bits.
 */
fun byteArrayToInt(array: ByteArray, startPosition: Int): Int =
    (array[startPosition].toUInt() shl 24) or
            ((array[startPosition + 1].toUInt() and 0xff) shl 16) or
            ((array[startPosition + 2].toUInt() and 0xff) shl 8) or
            (array[startPosition + 3].toUInt() and 0xff)

/**
 * Needs four bytes from startPosition onward.
 */
fun ByteArray.toInt(startPosition: Int): Int = byteArrayToInt(this, startPosition)

/**
 * Bytes are taken from most to least significant: 0x00, 0x00, 0x01, 0x00 gives 256. An msb of 0x80
 * or above lands in the sign bit and gives a negative Int.
 */
fun bytesToInt(msb: Byte, lmsb: Byte, mlsb: Byte, lsb: Byte): Int =
    (msb.toUInt() shl 24) or (lmsb.toUInt() shl 16) or
            (mlsb.toUInt() shl 8) or lsb.toUInt()

/**
 * 0x01 and 0xFF give 0x01FF, which is 511; results stay within 0..65535.
 */
fun twoBytesToInt(msb: Byte, lsb: Byte): Int {
    return (msb.toUInt() shl 8) or (lsb.toUInt() and 0xFF)
}

fun byteArrayToLong(array: ByteArray, startPosition: Int): Long {
    var longFromBytes: Long = 0
    // Reads 8 bytes big-endian, starting at startPosition.
    for (i in 0..7) {
        longFromBytes = longFromBytes shl 8
        // Masking with 0xFF stops a negative byte from sign-extending over the bits already
        // collected.
        longFromBytes = longFromBytes or (array[i + startPosition].toLong() and 0xFF)
    }
    return longFromBytes
}

// Bit manipulation
fun Int.checkBit(position: Int): Boolean = (this.and(1.shl(position))) != 0

/**
 * 0x12AB gives 0x12 here and 0xAB from LSB.
 */
val Short.MSB: Byte
    get() = this.toUInt().getByte(1)

val Short.LSB: Byte
    get() = this.toUInt().getByte(0)

// Reduce boilerplate of getting x byte from an integer
fun Int.getByte(position: Int): Byte = (this.shr(8.times(position)).and(0xFF)).toByte()

/**
 * Searches from startIndex onward and throws when nothing matches, instead of returning -1.
 */
fun ByteArray.firstIndex(startIndex: Int, predicate: (Byte) -> Boolean): Int {
    // A startIndex past lastIndex makes the range empty, so the call throws.
    for (index in startIndex..this.lastIndex) {
        val item = this[index]
        if (predicate(item))
            return index
    }
    throw NoSuchElementException("Array contains no element matching the predicate.")
}

/**
 * For example, commandId 0x0142 matches when byte 1 is 0x01 and byte 2 is 0x42; byte 0 is never
 * looked at.
 */
fun checkExpectedMessage(messageData: ByteArray, commandId: Int): Boolean {
    // Only bytes 1 and 2 are checked, as the high then low byte of commandId. The array needs at
    // least 3 bytes.
    return messageData[1] == commandId.getByte(1) && messageData[2] == commandId.getByte(0)
}

/**
 * @throws IllegalArgumentException If the subset range doesn't fit into one of the array's bounds
 */
fun ByteArray.compareByteArraySubSet(
    offset: Int,
    rhs: ByteArray,
    rhsOffset: Int,
    length: Int,
): Boolean {
    // Ending exactly at the array end is allowed: for a size of 4, offset 2 with length 2 passes.
    if (offset + length > this.size)
        throw IllegalArgumentException("LHS array is out of range")
    if (rhsOffset + length > rhs.size)
        throw IllegalArgumentException("RHS array is out of range")

    // A length of 0 compares nothing and returns true.
    for (i in 0 until length) {
        if (rhs[rhsOffset + i] != this[i + offset])
            return false
    }
    return true
}

/**
 * 0xA7 gives 0x0A here and 0x07 from leastSignificantHalfByte.
 */
val Byte.mostSignificantHalfByte: Byte
    get() = ((toUInt() shr 4).and(0x0F)).toByte()

val Byte.leastSignificantHalfByte: Byte
    get() = (toUInt().and(0x0F)).toByte()

/**
 * Tolerance shared by compareFloat and equalsFloat; 1.0f and 1.000001f differ by about 1e-6, so
 * they compare equal.
 */
private var EPSILON = 0.00001
fun compareFloat(value1: Float, value2: Float): Int {
    // Values closer than EPSILON count as equal, so the result can differ from a plain compareTo.
    return if (abs(value1 - value2) < EPSILON) {
        0
    } else {
        value1.compareTo(value2)
    }
}

fun equalsFloat(value1: Float, value2: Float): Boolean {
    return compareFloat(value1, value2) == 0
}

/**
 * width / 2 is integer division, so a width of 5 adds 2, not 2.5.
 */
fun getViewCenterX(view: View): Float = view.x + view.width / 2

/**
 * Same integer halving as getViewCenterX, applied to height.
 */
fun getViewCenterY(view: View): Float = view.y + view.height / 2

/**
 * Subtracts the same integer half-width that getViewCenterX adds, so getViewCenterX then returns
 * value.
 */
fun setViewCenterX(view: View, value: Float) {
    view.x = value - view.width / 2
}

fun setViewCenterY(view: View, value: Float) {
    view.y = value - view.height / 2
}

/**
 * Each read allocates a fresh array and queries the screen position again.
 */
val View.locationXOnScreen: Int
    get() {
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        return location[0]
    }

val View.locationYOnScreen: Int
    get() {
        val location = intArrayOf(0, 0)
        getLocationOnScreen(location)
        return location[1]
    }

/**
 * Returns -1, 0 or 1. "1.2" against "1.2.0" gives -1, because the trailing "0" is not empty and
 * makes the second version longer.
 */
fun versionCompare(str1: String, str2: String): Int {
    // Trailing empty segments are dropped, so "1.2." compares equal to "1.2".
    val vals1 = str1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val vals2 = str2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    var i = 0
    // set index to first non-equal ordinal or length of shortest version string
    while (i < vals1.size && i < vals2.size && vals1[i] == vals2[i]) {
        i++
    }
    // compare first non-equal ordinal number
    return if (i < vals1.size && i < vals2.size) {
        // Segments are compared as numbers, so "1.10" is above "1.9". A non-numeric segment throws
        // NumberFormatException.
        val diff = vals1[i].toInt().compareTo(vals2[i].toInt())
        Integer.signum(diff)
    } else {
        // the strings are equal or one string is a substring of the other
        // e.g. "1.2.3" = "1.2.3" or "1.2.3" < "1.2.3.4"
        return Integer.signum(vals1.size - vals2.size)
    }
}

fun isBluetoothEnabled(): Boolean {
    val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    // getDefaultAdapter returns null on devices without Bluetooth, which is reported as disabled.
    return bluetoothAdapter?.isEnabled ?: false
}

/**
 * JvmName exposes this to Java as tagOf, giving Java callers the TAG extension.
 */
@JvmName("tagOf")
fun getTAG(any: Any): String = any.TAG
