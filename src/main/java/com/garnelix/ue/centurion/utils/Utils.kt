/*
 * Gathers byte and bit helpers for parsing device packets, hex formatting for logs, a tolerant
 * float comparison, battery-level bucketing and a few Android shortcuts. The multi-byte readers
 * are big-endian, so the first byte lands in the highest bits. All of it is stateless top-level
 * code. The only shared values are EPSILON and the HEX_CHARS table, which every hex formatter
 * indexes by nibble. The trailing wrappers give Java callers distinct names for several properties
 * and extensions.
 */
package com.garnelix.ue.centurion.utils

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.net.Uri
import com.garnelix.ue.centurion.devicedata.BatteryInfo
import com.garnelix.ue.centurion.devicedata.DeviceGroupType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.devicedata.SoundProfile
import java.io.FileNotFoundException
import java.io.InputStream
import kotlin.math.abs
import unsigned.Ubyte
import unsigned.Uint
import unsigned.toUInt

/**
 * An absolute tolerance, so 1.000001f and 1f compare as 0.
 */
private const val EPSILON = 1e-5

val Any.TAG: String
    get() {
        return this::class.java.simpleName
    }

fun Float.compare(value2: Float): Int {
    return compareFloat(this, value2)
}

fun compareFloat(value1: Float, value2: Float): Int {
    // Values closer than EPSILON count as equal. Otherwise the ordinary float ordering decides the
    // sign.
    return if (abs(value1 - value2) < EPSILON) {
        0
    } else {
        value1.compareTo(value2)
    }
}

fun ByteArray.toFancyHexString(): String {
    return "[${byteArrayToHexString(' ')}]"
}

/**
 * Two uppercase digits per byte with no separator, high nibble first: bytes 0x0A, 0xFF give
 * "0AFF".
 */
fun ByteArray.byteArrayToHexString(): String {
    val hexChars = CharArray(this.size * 2)
    for (j in this.indices) {
        val v: Int = this[j].toUInt()
        // The infix and and ushr share precedence and apply left to right, so this is (v and 0xF0)
        // ushr 4: the high nibble as 0..15.
        hexChars[j * 2] = HEX_CHARS[v and 0xF0 ushr 4]
        hexChars[j * 2 + 1] = HEX_CHARS[v and 0x0F]
    }

    return String(hexChars)
}

fun ByteArray.byteArrayToHexString(divider: Char) =
    if (this.size == 0) ""
    else {
        // Two digits per byte plus one divider between neighbours, so three bytes need 8 chars, as
        // in "0A:FF:10".
        val HexChars = CharArray(this.size * 2 + this.size - 1)
        var offset = 0
        for (j in this.indices) {
            val v: Int = this[j].toUInt()
            HexChars[offset++] = HEX_CHARS[v and 0xF0 ushr 4]
            HexChars[offset++] = HEX_CHARS[v and 0x0F]
            if (j + 1 != this.size)
                HexChars[offset++] = divider
        }
        String(HexChars)
    }

fun byteArrayToInt(array: ByteArray, startPosition: Int): Int {
    // The top byte needs no mask, because shifting it by 24 pushes any extra high bits out. The
    // lower three are masked so each stays in its own 8 bits. Bytes 0x12, 0x34, 0x56, 0x78 give
    // 0x12345678. Four bytes must exist from startPosition.
    return (array[startPosition].toUInt() shl (8 * 3)) or
            ((array[startPosition + 1].toUInt() and 0xFF) shl (8 * 2)) or
            ((array[startPosition + 2].toUInt() and 0xFF) shl 8) or
            (array[startPosition + 3].toUInt() and 0xFF)
}

fun ByteArray.toInt(startPosition: Int) = byteArrayToInt(this, startPosition)

fun Int.Companion.fromBytes(/**Most significant byte**/
                            msb: Byte,
                            /**Less Mst significant byte**/
                            lmsb: Byte,
                            /**More Lst significant byte**/
                            mlsb: Byte,
                            /**Lst significant byte**/
                            lsb: Byte): Int {
    return bytesToInt(msb, lmsb, mlsb, lsb)
}

fun bytesToInt(/**Most significant byte**/
               msb: Byte,
               /**Less Mst significant byte**/
               lmsb: Byte,
               /**More Lst significant byte**/
               mlsb: Byte,
               /**Lst significant byte**/
               lsb: Byte): Int {
    // The same big-endian layout as byteArrayToInt, taking the four bytes as separate arguments.
    return (msb.toUInt() shl (8 * 3)) or
            (lmsb.toUInt() shl (8 * 2)) or
            (mlsb.toUInt() shl 8) or
            lsb.toUInt()
}

fun twoBytesToInt(msb: Byte,
                  lsb: Byte): Int {
    // For example, 0x01 and 0x02 give 0x0102, which is 258.
    return ((msb.toUInt() shl 8) or (lsb.toUInt() and 0xFF)).toInt()
}

fun byteArrayToLong(array: ByteArray, startPosition: Int): Long {
    var result = 0L
    // Read eight bytes, most significant first.
    for (index in 0..7) {
        // Masking each byte keeps the sign extension of a negative byte out of the upper bits.
        // Eight bytes must exist from startPosition.
        result = (result shl 8) or (array[startPosition + index].toLong() and 0xFF)
    }
    return result
}

/**
 * Position 0 is the least significant byte, so position 1 of 0x12345678 yields 0x56. The Int and
 * Long versions below count the same way.
 */
fun Uint.getByte(position: Int): Byte {
    return shr(position * 8).and(0xFF).byteValue()
}

fun Int.getByte(position: Int): Byte {
    return ((this shr (position * 8)) and 0xFF).toByte()
}

fun Long.getByte(position: Int): Byte {
    return ((this shr (position * 8)) and 0xFF).toByte()
}

/**
 * For 0x1234, MSB is 0x12 and LSB is 0x34.
 */
val Short.MSB: Byte
    get() = toUInt().getByte(1)

val Short.LSB: Byte
    get() = toUInt().getByte(0)

fun ByteArray.firstIndex(startIndex: Int, predicate: (Byte) -> Boolean): Int {
    // The range is empty when startIndex is past the end, so the search falls through to the
    // exception.
    for (index in (startIndex..lastIndex)) {
        if (predicate(this[index]))
            return index
    }
    throw NoSuchElementException("Array contains no element matching the predicate.")
}

/**
 * Compares length bytes from each array's offset. A length of 0 always matches.
 */
fun ByteArray.compareByteArraySubSet(offset: Int, rhs: ByteArray, rhsOffset: Int, length: Int): Boolean {
    // Only the upper ends are checked here, and a failure throws IllegalArgumentException.
    require(offset + length <= size) { "LHS array is out of range" }
    require(rhsOffset + length <= rhs.size) { "RHS array is out of range" }
    for (index in 0 until length) {
        if (rhs[rhsOffset + index] != this[offset + index])
            return false
    }
    return true
}

fun Int.toBoolean() = this != 0

fun Boolean.toInt() = if (this) 1 else 0

val Byte.mostSignificantHalfByte: Byte
    get() {
        // Masking with 0xF after the shift keeps only bits 4..7: 0xA7 gives 0x0A here and 0x07
        // from leastSignificantHalfByte.
        return (toUInt() shr 4).and(0xF).toByte()
    }

val Byte.leastSignificantHalfByte: Byte
    get() = toUInt().and(0xF).toByte()

val GenericDiscoveryInfo.userSOC: Int
    @SuppressLint("VisibleForTests")
    get() {
        return batteryLevelToUserSOC(batteryLevel)
    }

val BatteryInfo.soundProfile: SoundProfile
    get() {
        return batteryLevelToSoundProfile(battery)
    }

@SuppressLint("VisibleForTests")
fun batteryLevelToUserSOC(charge: Int): Int {
    // Buckets a charge percentage for display. 97 gives 100, 93 gives 90 and 57 gives 50, while 15
    // stays 15. Anything below 12, negatives included, gives 10.
    return when {
        charge > 95 -> {
            100
        }
        charge in 90..95 -> {
            90
        }
        charge in 20..89 -> {
            (charge / 10) * 10
        }
        charge in 12..19 -> {
            charge
        }
        else -> {
            10
        }
    }
}

@SuppressLint("VisibleForTests")
fun batteryLevelToSoundProfile(charge: Int): SoundProfile {
    // Uses ten-point bands from 20 upward, so 85 gives BATTERY_80_PRECENT. 16..19 give
    // BATTERY_LOW, and everything lower, negatives included, gives BATTERY_CRITICAL. Below 20 the
    // band edges differ from those of batteryLevelToUserSOC.
    return when {
        charge > 95 -> {
            SoundProfile.BATTERY_100_PRECENT
        }
        charge in 90..95 -> {
            SoundProfile.BATTERY_90_PRECENT
        }
        charge in 80..89 -> {
            SoundProfile.BATTERY_80_PRECENT
        }
        charge in 70..79 -> {
            SoundProfile.BATTERY_70_PRECENT
        }
        charge in 60..69 -> {
            SoundProfile.BATTERY_60_PRECENT
        }
        charge in 50..59 -> {
            SoundProfile.BATTERY_50_PRECENT
        }
        charge in 40..49 -> {
            SoundProfile.BATTERY_40_PRECENT
        }
        charge in 30..39 -> {
            SoundProfile.BATTERY_30_PRECENT
        }
        charge in 20..29 -> {
            SoundProfile.BATTERY_20_PRECENT
        }
        charge in 16..19 -> {
            SoundProfile.BATTERY_LOW
        }
        else -> {
            SoundProfile.BATTERY_CRITICAL
        }
    }
}

/**
 * Checks the bit at position in Int
 * @param position - bit position to be checked
 * @return true if bit in the position is set to 1
 */
fun Number.checkBit(position: Int): Boolean {
    // Bit 0 is the lowest: 5, binary 101, has bits 0 and 2 set. The value goes through toInt
    // first, so a Long has only its low 32 bits tested. A JVM int shift uses only the low five
    // bits of position, so position 32 tests bit 0 again.
    return ((toInt()) and (1 shl position)) != 0
}

/**
 * Checks the bit at position in byte
 * @param position - bit position to be checked
 * @return true if bit in the position is set to 1
 */
fun Byte.checkBit(position: Int): Boolean {
    // Positions 0..7 address the byte's own bits, 7 being the highest.
    return ((toUInt()) and (1 shl position)) != 0
}

/**
 * Indexed by a nibble value 0..15 to give its uppercase hex digit.
 */
val HEX_CHARS = "0123456789ABCDEF".toCharArray()

/**
 * Yields false on a device with no Bluetooth adapter, since getDefaultAdapter then returns null.
 */
fun isBluetoothEnabled() = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

/**
 * minSize sets a zero-padded width: 10.toHex(4) gives "000A" and 10.toHex() gives "A". Negative
 * values print as eight hex digits of their two's-complement form.
 */
fun Int.toHex(minSize: Int = 0): String = String.format(
    if (minSize > 0) {
        "%0" + minSize + "X"
    } else {
        "%X"
    }, this
)

fun Byte.toHex(): String {
    val v = toUInt()
    val hexChars = charArrayOf(HEX_CHARS[v and 0xF0 ushr 4], HEX_CHARS[v and 0x0F])
    return String(hexChars)
}

fun Ubyte.toHex(): String {
    val v = intValue()
    val hexChars = charArrayOf(HEX_CHARS[v and 0xF0 ushr 4], HEX_CHARS[v and 0x0F])
    return String(hexChars)
}

/**
 * reified lets the is-check test C at run time, and block runs with this as its receiver. A null
 * result can mean a type mismatch or a block that returned null.
 */
inline fun <reified C, R> Any.asType(block: C.() -> R): R? {
    return if (this is C) {
        block()
    } else {
        null
    }
}

/**
 * Returns Unit when the block ran and null when the type did not match, so a caller can add ?: for
 * the mismatch case.
 */
inline fun <reified C> Any.asUnitType(block: C.() -> Unit): Unit? {
    return if (this is C) {
        block()
    } else {
        null
    }
}

fun equalsFloat(value1: Float, value2: Float) = compareFloat(value1, value2) == 0

val DeviceType.isLegacy: Boolean
    get() = deviceGroupType == DeviceGroupType.Legacy

@Throws(FileNotFoundException::class)
fun Context.getStream(uri: String): InputStream {
    return getStream(Uri.parse(uri))
}

@Throws(FileNotFoundException::class)
fun Context.getStream(uri: Uri): InputStream {
    // openInputStream is declared nullable, and !! turns a null result into a
    // NullPointerException. A uri that cannot be opened throws FileNotFoundException instead.
    return contentResolver.openInputStream(uri)!!
}

/**
 * Drops the first byte of every array and joins the rest in list order: [1,2,3] and [4,5] give
 * [2,3,5]. Each array needs at least one byte. An empty list gives an empty array.
 */
fun List<ByteArray>.concat(): ByteArray {
    // The total is known up front, each array's length less one summed, so one allocation
    // suffices.
    val concatenatedArray = ByteArray(sumBy { it.size - 1 })
    var offset = 0
    this.forEach { array ->
        System.arraycopy(array, 1, concatenatedArray, offset, array.size - 1)
        offset += array.size - 1
    }

    return concatenatedArray
}

// Java-style names of the properties above, as several callers spell them.
@JvmName("tagOf")
fun getTAG(any: Any): String = any.TAG

@JvmName("msbOf")
fun getMSB(value: Short): Byte = value.MSB

@JvmName("lsbOf")
fun getLSB(value: Short): Byte = value.LSB

@JvmName("mostSignificantHalfByteOf")
fun getMostSignificantHalfByte(value: Byte): Byte = value.mostSignificantHalfByte

@JvmName("leastSignificantHalfByteOf")
fun getLeastSignificantHalfByte(value: Byte): Byte = value.leastSignificantHalfByte

@JvmName("userSOCOf")
fun GenericDiscoveryInfo.getUserSOC(): Int = userSOC

@JvmName("soundProfileOf")
fun getSoundProfile(info: BatteryInfo): SoundProfile = info.soundProfile

@JvmName("compareByteArraySubSetOf")
fun compareByteArraySubSet(array: ByteArray, offset: Int, rhs: ByteArray, rhsOffset: Int, length: Int): Boolean =
    array.compareByteArraySubSet(offset, rhs, rhsOffset, length)

@JvmName("checkBitOf")
fun checkBit(value: Number, position: Int): Boolean = value.checkBit(position)
