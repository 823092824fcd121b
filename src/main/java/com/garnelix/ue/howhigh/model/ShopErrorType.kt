/*
 * Distinguishes a missing connection from a failed shop request.
 */
package com.garnelix.ue.howhigh.model

enum class ShopErrorType {
    NO_INTERNET,
    REQUEST_FAILED
}
