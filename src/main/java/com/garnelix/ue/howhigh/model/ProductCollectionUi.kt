/*
 * Turns a ProductCollection into a display model by copying its fields one to one, converting each
 * product through ProductUi.fromProduct, and mapping the UNKNOWN type to ACCESSORIES.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.boom.core.shopify.model.CollectionType
import com.garnelix.ue.boom.core.shopify.model.ProductCollection

data class ProductCollectionUi(
    val id: String,
    val banner: Banner,
    val title: String,
    val description: String,
    val imageUrl: String,
    val cursor: String,
    val products: List<ProductUi>,
    val collectionType: CollectionType
) {
    companion object {
        /**
         * map keeps the products in their source order, and an empty source list gives an empty
         * products list; the cursor string is copied unchanged.
         */
        fun fromProductCollection(productCollection: ProductCollection): ProductCollectionUi {
            return ProductCollectionUi(
                id = productCollection.id,
                banner = productCollection.banner,
                title = productCollection.title,
                description = productCollection.description,
                imageUrl = productCollection.imageUrl,
                cursor = productCollection.cursor,
                products = productCollection.products.map {
                    ProductUi.fromProduct(it)
                },
                // UNKNOWN type is shown as ACCESSORIES
                collectionType = if (productCollection.type != CollectionType.UNKNOWN) productCollection.type else CollectionType.ACCESSORIES
            )
        }
    }
}
