/*
 * Pairs an image URL with its id; Product keeps a list of these.
 */
package com.garnelix.ue.boom.core.shopify.model

data class Image (
    val  url: String,
    val  id: String
)
