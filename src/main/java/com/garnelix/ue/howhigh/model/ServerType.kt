/*
 * Pairs each update server environment with its base URL.
 */
package com.garnelix.ue.howhigh.model

enum class ServerType(val url: String) {
    Dev("https://dev-updates.example"),
    Prod("https://updates.example")
}
