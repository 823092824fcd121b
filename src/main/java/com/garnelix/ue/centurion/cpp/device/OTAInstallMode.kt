/*
 * Maps integer install-mode codes to constants; an unlisted code such as 2 yields UNKNOWN.
 */
package com.garnelix.ue.centurion.cpp.device

enum class OTAInstallMode(val code: Int) {
    AUTOMATIC(0),
    MANUAL(1),
    UNKNOWN(-1);

    companion object {
        fun fromCode(code: Int): OTAInstallMode {
            return values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
