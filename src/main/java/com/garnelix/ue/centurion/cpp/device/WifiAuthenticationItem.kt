/*
 * Tags each credential item with its integer code, password first.
 */
package com.garnelix.ue.centurion.cpp.device

/**
 * One item of Wi-Fi credentials sent to the speaker before it associates.
 */
enum class WifiAuthenticationItem(val code: Int) {
    PASSWORD(0x00),
    USERNAME(0x01)
}
