/*
 * Gson fills this data holder from the rating metafield's JSON and maps the snake_case scale keys;
 * default() gives an empty placeholder.
 */
package com.garnelix.ue.boom.core.shopify.model

/**
 * A product's review rating as the shop's rating metafield holds it (JSON with value, scale_min
 * and scale_max strings).
 */
data class Rating(
    val value: String,
    @com.google.gson.annotations.SerializedName("scale_min") val scaleMin: String,
    @com.google.gson.annotations.SerializedName("scale_max") val scaleMax: String
) {
    /**
     * Empty strings rather than null keep every field non-null when a product has no rating.
     */
    companion object {
        /**
         * No rating: values that RatingUi reads as missing.
         */
        fun default() = Rating(value = "", scaleMin = "", scaleMax = "")
    }
}
