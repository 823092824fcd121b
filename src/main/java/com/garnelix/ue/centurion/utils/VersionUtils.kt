package com.garnelix.ue.centurion.utils

import com.google.common.base.Preconditions

private val versionPattern = Regex("[0-9]+(\\.[0-9]+)*")

fun versionCompare(str1: String, str2: String): Int {
    require(
        versionPattern.matches(str1) || versionPattern.matches(
            str2
        )
    ) { "Invalid version format" }
    val vals1 = str1.split('.').reversed().dropWhile { it.isEmpty() }.reversed().toTypedArray()
    val vals2 = str2.split('.').reversed().dropWhile { it.isEmpty() }.reversed().toTypedArray()
    // bound the loop by the longer input string
    val length = str1.length.coerceAtLeast(str2.length)
    var i = 0
    while (i < length) {
        // convert to int, 0 if non existing
        val v1: Int = if (i < vals1.size) vals1[i].toInt() else 0
        val v2: Int = if (i < vals2.size) vals2[i].toInt() else 0
        // a bigger value means a bigger version number
        if (v1 < v2) {
            return -1
        }
        if (v1 > v2) {
            return 1
        }
        i++
    }
    // apparently they are equal
    return 0
}

/**
 * Parses a version string made of exactly three dot-separated numbers.
 * @return the numeric parts of the version
 */
fun parseVersion(version: String): IntArray {
    val parsedValues = Preconditions.checkNotNull(version).split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val parsedValue = IntArray(parsedValues.size)
    if(parsedValues.size != 3)
        throw IllegalArgumentException("Version format invalid")
    for (i in parsedValues.indices) {
        parsedValue[i] = parsedValues[i].toInt()
    }
    return parsedValue
}

fun getMajorVersion(version: Int): Int {
    return version.getByte(Int.SIZE_BYTES - 1).toInt() and 0xFF
}

fun getMinorVersion(version: Int): Int {
    return version.getByte(Int.SIZE_BYTES - 2).toInt() and 0xFF
}

fun versionToString(vararg version: Int): String {
    return buildString {
        version.forEachIndexed { index, value ->
            if (index == 0) {
                append(value)
            } else {
                append(".$value")
            }
        }
    }
}

fun getBuildNumber(version: Int): Int = version and 0xFFFF
