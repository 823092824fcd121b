package com.garnelix.ue.boom.core.shopify.model

/**
 * One purchasable variant of a product; prices are kept as the shop's amount strings and
 * quantityAvailable is -1 when the shop does not tell it.
 */
data class ProductVariant(
    val id: String,
    val title: String,
    val price: String,
    val comparedAtPrice: String,
    val availableForSale: Boolean,
    val image: Image,
    val quantityAvailable: Int,
    val selectedOptions: List<VariantOption>,
    val images: List<Image>
)
