/*
 * Parses a shop rating's text into floats, using -1 for unparsable values; isValid requires both
 * to parse, while textValue keeps the raw string.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.boom.core.shopify.model.Rating

data class RatingUi(
    val max: Float,
    val value: Float,
    val textValue: String
) {
    companion object {
        private const val DEFAULT_VALUE = -1f

        fun fromRating(rating: Rating): RatingUi {
            return RatingUi(
                max = rating.scaleMax.toFloatOrNull() ?: DEFAULT_VALUE,
                value = rating.value.toFloatOrNull() ?: DEFAULT_VALUE,
                textValue = rating.value
            )
        }
    }

    fun isValid() = max != -1f && value != -1f
}
