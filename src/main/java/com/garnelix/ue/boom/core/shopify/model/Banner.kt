/*
 * Banner text fields with two checks on which fields are filled.
 */
package com.garnelix.ue.boom.core.shopify.model

data class Banner(
    val title: String,
    val description: String,
    val image: String,
    val ctaCopy: String,
    val dropdownCopy: String
) {
    /**
     * True only if title, description, image and ctaCopy are all empty.
     */
    fun isEmpty(): Boolean {
        return this.title.isEmpty() && this.description.isEmpty() && this.image.isEmpty() && this.ctaCopy.isEmpty()
    }

    /**
     * Needs all four fields set, so a partly filled banner fails both checks.
     */
    fun isNotEmpty(): Boolean {
        return this.title.isNotEmpty() && this.description.isNotEmpty() && this.image.isNotEmpty() && this.ctaCopy.isNotEmpty()
    }
}
