/*
 * Describes one product option by id and name, with its values as strings.
 */
package com.garnelix.ue.boom.core.shopify.model

data class Option (
    val id: String,
    val name: String,
    val values: List<String>
)
