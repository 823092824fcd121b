/*
 * Gathers one product's text, rating, availability flag, images, variants, features, options and
 * price range into one read-only value.
 */
package com.garnelix.ue.boom.core.shopify.model

/**
 * As a data class, two products are equal when every field, each list included, is equal.
 */
data class Product(
    val id: String,
    val title: String,
    val subtitle: String,
    val ratingValue: Rating,
    val ratingCount: String,
    val description: String,
    val isAvailable: Boolean,
    val images: List<Image>,
    val variants: List<ProductVariant>,
    val features: List<Feature>,
    val options: List<Option>,
    val priceRange: PriceRange
)
