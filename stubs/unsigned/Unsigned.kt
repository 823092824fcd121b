// Stand-in for the kotlin-graphics `unsigned` library (package `unsigned`), which no registry
// serves. Only the members this project calls: widening of bytes/shorts to their unsigned
// values, narrowing of ints to bytes/shorts, and the small Ubyte / Uint holders.
package unsigned

/** The byte read as unsigned, 0..255. */
fun Byte.toUInt(): Int = toInt() and 0xFF

/** The short read as unsigned, 0..65535. */
fun Short.toUInt(): Int = toInt() and 0xFFFF

/** The low 8 bits of the int. */
fun Int.toUByte(): Byte = toByte()

/** The low 16 bits of the int. */
fun Int.toUShort(): Short = toShort()

@JvmName("toUShortOf")
fun toUShort(value: Int): Short = value.toUShort()

@JvmName("toUByteOf")
fun toUByte(value: Int): Byte = value.toUByte()

@JvmName("toUIntOf")
fun toUInt(value: Byte): Int = value.toUInt()

@JvmName("toUIntOfShort")
fun toUInt(value: Short): Int = value.toUInt()

fun Byte.toUbyte(): Ubyte = Ubyte(this)

fun Byte.toUint(): Int = toUInt()

fun Short.toUint(): Int = toUInt()

fun Int.toUint(): Uint = Uint(this)

/** The low 32 bits of the long as an unsigned int. */
fun toUint(value: Long): Uint = Uint(value.toInt())

/** An unsigned 8-bit value kept in a byte. */
class Ubyte(val v: Byte) {
    fun toByte(): Byte = v
    fun toInt(): Int = v.toUInt()
    fun byteValue(): Byte = toByte()
    fun intValue(): Int = toInt()
    override fun equals(other: Any?) = other is Ubyte && other.v == v
    override fun hashCode() = v.toInt()
    override fun toString() = toInt().toString()
}

/** An unsigned 32-bit value kept in an int. */
class Uint(val v: Int) {
    fun toInt(): Int = v
    fun toLong(): Long = v.toLong() and 0xFFFFFFFFL
    fun toByte(): Byte = v.toByte()
    fun byteValue(): Byte = toByte()
    fun intValue(): Int = toInt()
    infix fun shr(bits: Int): Uint = Uint(v ushr bits)
    infix fun and(mask: Int): Uint = Uint(v and mask)
    override fun equals(other: Any?) = other is Uint && other.v == v
    override fun hashCode() = v
    override fun toString() = toLong().toString()
}
