/*
 * Feature type codes, each a different single bit within one byte.
 */
package com.garnelix.ue.centurion.cpp.feature

enum class FeatureType(val code: Int) {
    OBSOLET(0x80),
    HIDDEN(0x40),
    ENGINEER(0x20)
}
