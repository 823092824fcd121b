/*
 * Maps a raw collection type string to a known enum entry.
 */
package com.garnelix.ue.boom.core.shopify.model

enum class CollectionType(
    val type: String
) {
    SPEAKERS(type = "[\"Speakers\"]"),
    ACCESSORIES(type = "[\"Accessories\"]"),
    UNKNOWN(type = "Unknown");

    companion object {
        /**
         * Exact string match, so Speakers without the brackets and quotes yields UNKNOWN.
         */
        fun fromType(type: String): CollectionType {
            return entries.find { it.type == type } ?: UNKNOWN
        }
    }
}
