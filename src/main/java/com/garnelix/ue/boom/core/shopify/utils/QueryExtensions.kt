/*
 * Extension functions that fill in Shopify Storefront GraphQL query builders with the fields the
 * app reads for products, variants, collections, carts, discounts, cart errors and metaobject
 * fields. The larger selections reuse the smaller ones: fetchProduct starts from fetchMetaFields
 * and calls fetchVariant for each variant, and fetchCart calls fetchVariant for line merchandise
 * and fetchDiscount for discounts. Every image URL is requested through getImageTransform, so all
 * images come back within the same bounds.
 */
package com.garnelix.ue.boom.core.shopify.utils

import com.shopify.buy3.Storefront

/**
 * Builds a new transform input on each call, so no caller shares another's; it asks for images no
 * larger than 400 by 400 at scale 2.
 */
fun getImageTransform() = Storefront.ImageTransformInput().apply {
    maxWidth = 400
    maxHeight = 400
    scale = 2
}

/**
 * The shared image transform, as the collection queries name it.
 */
val imageTransform: Storefront.ImageTransformInput
    /**
     * Without the rename this getter would compile to a no-argument JVM method
     * getImageTransform(), clashing with the function above; each read still returns a fresh
     * transform.
     */
    @JvmName("imageTransformInput") get() = getImageTransform()

/**
 * ProductQuery
 */

fun Storefront.ProductQuery.fetchMetaFields() = metafields(
    mutableListOf<Storefront.HasMetafieldsIdentifier>().apply {
        add(Storefront.HasMetafieldsIdentifier("subtitle").apply {
            namespace = "descriptors"
        })
        add(Storefront.HasMetafieldsIdentifier("rating").apply {
            namespace = "reviews"
        })
        add(Storefront.HasMetafieldsIdentifier("rating_count").apply {
            namespace = "reviews"
        })
        // The range is inclusive, so six features add 18 identifiers, from feature_1_icon to
        // feature_6_description, for 21 metafields with the three above.
        for (i in 1..6) {
            add(Storefront.HasMetafieldsIdentifier("feature_${i}_icon").apply {
                namespace = "custom"
            })
            add(Storefront.HasMetafieldsIdentifier("feature_${i}_copy").apply {
                namespace = "custom"
            })
            add(Storefront.HasMetafieldsIdentifier("feature_${i}_description").apply {
                namespace = "custom"
            })
        }
    }
) {
    it
        .value()
        .reference { reference ->
            reference.onMediaImage { img ->
                img.image { img2 ->
                    img2.id()
                        .url { urlArgs ->
                            urlArgs.transform(getImageTransform())
                        }
                }
            }
        }
        .key()
        .namespace()
        .description()
}

/**
 * Asks only for collection_type and selects no reference, so only the stored value comes back.
 */
fun Storefront.CollectionQuery.getMetaFields() = metafields(
    mutableListOf<Storefront.HasMetafieldsIdentifier>().apply {
        add(Storefront.HasMetafieldsIdentifier("collection_type").apply {
            namespace = "custom"
        })
    }
) {
    it
        .value()
        .key()
        .namespace()
        .description()
}

fun Storefront.ProductVariantQuery.fetchVariant() = price { price ->
    price.amount()
}.compareAtPrice { compareAtPrice ->
    compareAtPrice.amount()
}.title()
    .quantityAvailable()
    .availableForSale()
    .image { img ->
        img
            .url {
                it.transform(getImageTransform())
            }
            .id()
    }.product { product ->
        product
            .title()
            .variants({
                // At most 250 variant titles are requested and no page info is selected, so a
                // product with more variants returns only the first 250.
                it.first(250)
            })
            {
                // do we need variants pagination?
                it.edges {
                    it.node {
                        it.title()
                    }
                }
            }
    }.selectedOptions {
        it.value()
            .name()
    }


/**
 * Each inline fragment adds what tells one allocation kind apart, a title for automatic and custom
 * discounts and the code for code discounts; the discountedAmount on the shared type gives an
 * amount for any kind.
 */
fun Storefront.CartDiscountAllocationQuery.fetchDiscount() = onCartAutomaticDiscountAllocation {
    it.discountedAmount { amount ->
        amount.amount()
    }.title()
}.onCartCodeDiscountAllocation {
    it.discountedAmount { amount ->
        amount.amount()
    }.code()
}.onCartCustomDiscountAllocation {
    it.discountedAmount { amount ->
        amount.amount()
    }.title()
}.discountedAmount {
    it.amount()
}

/**
 * Discounts go through fetchDiscount twice, once for the whole cart and once per line.
 */
fun Storefront.CartQuery.fetchCart() = checkoutUrl()
    .cost {
        it.totalAmount { totalAmount ->
            totalAmount.amount()
        }.subtotalAmount { subTotalAmount ->
            subTotalAmount.amount()
        }
    }.discountAllocations { query ->
        query!!.fetchDiscount()
    }.discountCodes {
        it
            .applicable()
            .code()
    }.lines({
        // At most 250 lines come back, with no cursor selected to page past them.
        it.first(250)
    })
    { query ->
        query.edges {
            it.node {
                it
                    .id()
                    .quantity()
                    .cost {
                        it.totalAmount { totalAmount ->
                            totalAmount.amount()
                        }.subtotalAmount { subTotalAmount ->
                            subTotalAmount.amount()
                        }
                    }
                    .merchandise {
                        // Merchandise fields are read only when the line holds a product variant.
                        it.onProductVariant { productVariant ->
                            productVariant!!.fetchVariant()
                        }
                    }.discountAllocations { query ->
                        query!!.fetchDiscount()
                    }
            }
        }
    }

/**
 * imagesCount goes straight into the images connection's first argument, so it sets how many
 * images come back.
 */
fun Storefront.ProductQuery.fetchProduct(imagesCount: Int) = fetchMetaFields()
    .options { options ->
        options.values().name()
    }.title()
    .description()
    .availableForSale()
    .images({ images ->
        images.first(imagesCount)
    })
    { query ->
        query.edges {
            it.node {
                it
                    .url {
                        it.transform(getImageTransform())
                    }.id()
            }
        }
    }.priceRange { priceRange ->
        priceRange
            .minVariantPrice { mnVarPrice ->
                mnVarPrice.amount()
            }
            .maxVariantPrice { mxVarPrice ->
                mxVarPrice.amount()
            }
    }
    .variants({ first ->
        first.first(250)
    })
    { variants ->
        variants.edges { variantsEdges ->
            variantsEdges.node { it!!.fetchVariant() }
        }
    }

fun Storefront.CartUserErrorQuery.fetchUserErrors() = message().code().field()


/**
 * Reads a metaobject field's value and key, plus image id and transformed URL when it references a
 * media image.
 */
fun Storefront.MetaobjectFieldQuery.fetchMetaObject() =
    value().key().reference { refQuery ->
        refQuery.onMediaImage { imgQuery ->
            imgQuery.image { img ->
                img
                    .id()
                    .url {
                        it.transform(getImageTransform())
                    }
            }
        }
    }
