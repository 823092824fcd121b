/*
 * Bundles a collection's banner, text, image URL, cursor and products with its type.
 */
package com.garnelix.ue.boom.core.shopify.model

/**
 * The trailing comma after type is allowed by Kotlin in parameter lists.
 */
data class ProductCollection (
    val id: String,
    val banner: Banner,
    val title: String,
    val description: String,
    val imageUrl: String,
    val cursor: String,
    val products: List<Product>,
    val type: CollectionType,
)
