/*
 * Converts Shopify Storefront SDK response objects into the app's own model classes: variants,
 * products, collections, carts, user errors and banner metaobjects. The public QueryRoot functions
 * are entry points that hand off to the per-type converters. Collections convert each of their
 * products, and products convert each of their variants, with getVariantImages choosing which
 * product images each variant carries. Absent nullable fields become empty strings, false, -1 or a
 * model default. Two private helpers look metafields up by key and namespace.
 */
package com.garnelix.ue.boom.core.shopify.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.boom.core.shopify.model.Cart
import com.garnelix.ue.boom.core.shopify.model.CartLine
import com.garnelix.ue.boom.core.shopify.model.CollectionType
import com.garnelix.ue.boom.core.shopify.model.Discount
import com.garnelix.ue.boom.core.shopify.model.DiscountCode
import com.garnelix.ue.boom.core.shopify.model.Feature
import com.garnelix.ue.boom.core.shopify.model.Image
import com.garnelix.ue.boom.core.shopify.model.Option
import com.garnelix.ue.boom.core.shopify.model.PriceRange
import com.garnelix.ue.boom.core.shopify.model.Product
import com.garnelix.ue.boom.core.shopify.model.ProductCollection
import com.garnelix.ue.boom.core.shopify.model.ProductVariant
import com.garnelix.ue.boom.core.shopify.model.Rating
import com.garnelix.ue.boom.core.shopify.model.UserError
import com.garnelix.ue.boom.core.shopify.model.VariantOption
import com.shopify.buy3.Storefront

/**
 * The caller supplies the image list, normally from getVariantImages on the owning product. A
 * missing quantity becomes -1, so it stays distinct from a real stock of 0. An Image is always
 * built, with an empty url and id when the variant has none.
 */
fun Storefront.ProductVariant.toLocalVariant(images: List<Image>): ProductVariant {

    // A variant with null selectedOptions gets an empty list rather than null.
    val selectedOptions: List<VariantOption> = this.selectedOptions?.map {
        VariantOption(
            name = it.name,
            value = it.value
        )
    } ?: emptyList()

    return ProductVariant(
        id = this.id?.toString() ?: "",
        title = this.title ?: "",
        price = this.price?.amount ?: "",
        comparedAtPrice = this.compareAtPrice?.amount ?: "",
        availableForSale = this.availableForSale ?: false,
        image = Image(
            url = this.image?.url.orEmpty(),
            id = this.image?.id?.toString() ?: ""
        ),
        quantityAvailable = this.quantityAvailable ?: -1,
        selectedOptions = selectedOptions,
        images = images
    )

}

private fun Storefront.Product.toLocalProduct(): Product {

    val variants = mutableListOf<ProductVariant>()

    this.variants?.edges?.forEach {
        // Inside apply, this is the variant node, so this@toLocalProduct is needed to reach the
        // product for the image lookup.
        it?.node?.apply {
            // Attach to each variant the product images that belong to it
            variants.add(this.toLocalVariant(this@toLocalProduct.getVariantImages(this.id.toString())))
        }
    }

    // Create list of regular images
    val images = mutableListOf<Image>()
    this.images?.edges?.forEach { edge ->
        images.add(Image(url = edge?.node?.url.orEmpty(), id = edge?.node?.id?.toString() ?: ""))
    }

    // Both lookups yield null when no metafield matches the key and namespace, and orEmpty later
    // turns that into an empty string; the rating count stays a raw string.
    val subtitle = this.metafields?.getMetaField("subtitle", "descriptors")
    val rating =  this.metafields?.getMetaField("rating_count", "reviews")
    // The rating metafield holds JSON parsed by Gson. A missing metafield, a null parse result or
    // any exception during parsing all fall back to Rating.default().
    val ratingData = try {
        val rating = this.metafields?.getMetaField("rating", "reviews")
        rating?.let { Gson().fromJson<Rating>(it, object : TypeToken<Rating>() {}.type) } ?: Rating.default()
    } catch (e: Exception) {
        Rating.default()
    }
    val features = mutableListOf<Feature>()
    // Exactly six Feature entries are always produced, one per slot 1..6, even when a slot's
    // metafields are missing, in which case icon, copy and description are empty strings.
    for (i in 1..6) {
        val icon = this.metafields?.getImageFromMetaField("feature_${i}_icon", "custom")
        val copy = this.metafields?.getMetaField("feature_${i}_copy", "custom")
        val description = this.metafields?.getMetaField("feature_${i}_description", "custom")

        features.add(Feature(icon.orEmpty(), copy.orEmpty(), description.orEmpty()))
    }

    return Product(
        id = this.id?.toString() ?: "",
        title = this.title ?: "",
        subtitle = subtitle.orEmpty(),
        ratingValue = ratingData,
        ratingCount = rating.orEmpty(),
        description = this.description ?: "",
        isAvailable = this.availableForSale ?: false,
        images = images,
        variants = variants,
        features = features,
        options = this.options?.map { Option(it.id.toString(), it.name, it.values) } ?: emptyList(),
        priceRange = PriceRange(
            min = this.priceRange?.minVariantPrice?.amount ?: "",
            max = this.priceRange?.maxVariantPrice?.amount ?: ""
        )
    )
}


/**
 * Banner and cursor are always filled with empty values here. The collection_type metafield is
 * passed to CollectionType.fromType, or an empty string when absent.
 */
fun Storefront.Collection.toLocalCollection(): ProductCollection {
    val products = mutableListOf<Product>()

    // Null edges or nodes are skipped, so the product list keeps only the nodes that are present.
    this.products?.edges?.forEach {
        it?.node?.apply { products.add(this.toLocalProduct()) }
    }

    return ProductCollection(
        id = this.id?.toString() ?: "",
        banner = Banner("", "", "", "", ""),
        title = this.title ?: "",
        description = this.description ?: "",
        imageUrl = this.image?.url.orEmpty(),
        cursor = "",
        products = products,
        type = CollectionType.fromType(this.metafields?.getMetaField("collection_type", "custom") ?: "")
    )
}


/**
 * The cart lines, costs and discount lists are dereferenced directly, so this expects a fully
 * populated cart. The given errors are attached unchanged.
 */
fun Storefront.Cart.toLocalCart(errors: List<UserError>): Cart {

    val lineItems = mutableListOf<CartLine>().apply {
        this@toLocalCart.lines.edges.forEach { line ->
            val discounts = mutableListOf<Discount>().apply {
                // Allocations whose amount does not parse as a float are dropped. Title is filled
                // only for automatic and custom allocations, and code only for code allocations;
                // other types get empty strings.
                line.node.discountAllocations.forEach { dAllocation ->
                    val amount = dAllocation.discountedAmount.amount.toFloatOrNull()
                    amount?.let { value ->
                        val title = when(dAllocation){
                            is Storefront.CartAutomaticDiscountAllocation -> dAllocation.title
                            is Storefront.CartCustomDiscountAllocation -> dAllocation.title
                            else -> ""
                        }
                        val code = when(dAllocation){
                            is Storefront.CartCodeDiscountAllocation -> dAllocation.code
                            else -> ""
                        }
                        add(
                            Discount(
                                amount = value,
                                title = title,
                                code = code
                            )
                        )
                    }
                }
            }
            // Each line's merchandise must be a ProductVariant; any other type makes the cast
            // throw ClassCastException and the whole conversion fails.
            val variant = line.node.merchandise as Storefront.ProductVariant

            // isSingleVariant is true only when the product reports exactly one variant edge; null
            // edges give false.
            add(
                CartLine(
                    id = line.node.id.toString(),
                    productTitle = variant.product.title,
                    quantity = line.node.quantity ?: 0,
                    totalAmount = line.node.cost.totalAmount.amount,
                    subtotalAmount = line.node.cost.subtotalAmount.amount,
                    discounts = discounts,
                    productVariant = variant.toLocalVariant(variant.product.getVariantImages(variant.id.toString())),
                    isSingleVariant = variant.product.variants?.edges?.size == 1
                )
            )
        }
    }

    // Sums the cart-level allocation amounts, skipping unparseable ones; for example "5.00" and
    // "2.50" give 7.5f. Amounts are handled as Float, not as exact decimals.
    var discountAmount = 0.0f
    this.discountAllocations.forEach { dAllocation ->
        val value = dAllocation.discountedAmount.amount.toFloatOrNull()
        value?.let { discountAmount += it }
    }

    // Walks the same cart-level allocations again to keep each one as a Discount, using the same
    // title and code rules as line discounts.
    val cartDiscounts = mutableListOf<Discount>().apply {
        this@toLocalCart.discountAllocations.forEach { discount ->
            discount.discountedAmount.amount.toFloatOrNull()?.let { value ->
                val title = when(discount){
                    is Storefront.CartAutomaticDiscountAllocation -> discount.title
                    is Storefront.CartCustomDiscountAllocation -> discount.title
                    else -> ""
                }
                val code = when(discount){
                    is Storefront.CartCodeDiscountAllocation -> discount.code
                    else -> ""
                }
                add(
                    Discount(
                        amount = value,
                        title = title,
                        code = code
                    )
                )
            }
        }
    }

    // A null code becomes an empty string and a null applicable flag becomes false.
    val proposedDiscountCodes = mutableListOf<DiscountCode>().apply {
        this@toLocalCart.discountCodes.forEach { code ->
            add(DiscountCode(code = code.code.orEmpty(), isApplicable = code.applicable ?: false))
        }
    }

    return Cart(
        id = this.id.toString(),
        totalAmount = this.cost.totalAmount.amount,
        subtotalAmount = this.cost.subtotalAmount.amount,
        discountAmount = discountAmount,
        checkoutUrl = this.checkoutUrl,
        cartLines = lineItems,
        userErrors = errors,
        discounts = cartDiscounts,
        discountCodes = proposedDiscountCodes
    )
}


/**
 * The error code enum is turned into its string name, or null when absent; message and field are
 * copied as they are.
 */
fun Storefront.CartUserError.toLocalUserError(): UserError {
    return UserError(code = this.code?.toString(), message = this.message, field = this.field)
}

fun Storefront.QueryRoot.toProduct(): Product {
    return this.product.toLocalProduct()
}

fun Storefront.QueryRoot.toCollection(): ProductCollection {
    return this.collection.toLocalCollection()
}

/**
 * Each banner field is the value of the first metaobject field with that key. hero_image gives a
 * URL only when its reference is a MediaImage, and an empty string otherwise.
 */
fun Storefront.QueryRoot.toShopBanner(): Banner {
    return Banner(
        title = this.metaobject?.fields?.firstOrNull { it.key == "title" }?.value.orEmpty(),
        description = this.metaobject?.fields?.firstOrNull { it.key == "description" }?.value.orEmpty(),
        image = (this.metaobject?.fields?.firstOrNull { it.key == "hero_image" }?.reference as? Storefront.MediaImage)?.image?.url.orEmpty(),
        ctaCopy = this.metaobject?.fields?.firstOrNull { it.key == "cta_copy" }?.value.orEmpty(),
        dropdownCopy = this.metaobject?.fields?.firstOrNull { it.key == "dropdown_copy" }?.value.orEmpty()
    )
}

fun Storefront.QueryRoot.toProductBanners(): List<Banner> {
    val banners = mutableListOf<Banner>()
    // Produces one banner per non-null node, in edge order, using the same key mapping as
    // toShopBanner.
    metaobjects.edges.forEach { metaobject ->
        metaobject.node?.let { node ->
            banners.add(
                Banner(
                    title = node.fields?.firstOrNull { it.key == "title" }?.value.orEmpty(),
                    description = node.fields?.firstOrNull { it.key == "description" }?.value.orEmpty(),
                    image = (node.fields?.firstOrNull { it.key == "hero_image" }?.reference as? Storefront.MediaImage)?.image?.url.orEmpty(),
                    ctaCopy = node.fields?.firstOrNull {it.key == "cta_copy" }?.value.orEmpty(),
                    dropdownCopy = node.fields?.firstOrNull { it.key == "dropdown_copy" }?.value.orEmpty()
                )
            )
        }
    }

    return banners
}

fun Storefront.QueryRoot.toCollections(): List<ProductCollection> {
    return this.collections.edges.map {
        it.node.toLocalCollection()
    }
}

fun Storefront.QueryRoot.toCart(errors: List<UserError>): Cart {
    return this.cart.toLocalCart(errors)
}

/**
 * Entries may be null. The first entry matching both key and namespace wins, and null is returned
 * when none matches.
 */
private fun List<Storefront.Metafield?>.getMetaField(key: String, namespace: String): String? {
    return this.find { it?.key == key && it.namespace == namespace }?.value
}

/**
 * Yields a URL only when the matching metafield references a MediaImage; otherwise it returns
 * null.
 */
private fun List<Storefront.Metafield?>.getImageFromMetaField(key: String, namespace: String): String? {
    val featureMetaField = this.find { it?.key == key && it.namespace == namespace }
    val featureObj = featureMetaField?.reference as? Storefront.MediaImage
    return featureObj?.image?.url
}

// When every variant has its own distinct image, returns the slice of product images
// starting at the given variant's image; otherwise all product images.
private fun Storefront.Product.getVariantImages(variantId: String): List<Image> {
    val images = mutableListOf<Image>()
    // With null image edges the function returns an empty list.
    if (this.images?.edges != null) {
        this.images?.edges?.forEach { image ->
            images.add(Image(url = image.node?.url.orEmpty(), id = image.node.id?.toString() ?: ""))
        }

        val variantsCount = this.variants?.edges?.size ?: 0

        // True when the variants' image ids are all distinct. Null ids count as one value, so two
        // variants without an image make it false.
        val variantIdsNotRepeated = this.variants?.edges?.map { variant ->
            variant.node.image?.id
        }?.toSet()?.size == variantsCount

        val hasNotAllVariantImages = variantsCount > images.size
        // Slicing applies only when at least one variant's image is among the product images, the
        // ids are distinct and there are no more variants than images.
        if (this.variants?.edges?.map { it.node }?.any { variant ->
                                    images.find {
                                        variant.image?.id?.toString() == it.id
                                    } != null
                                } == true &&
                variantIdsNotRepeated &&
                !hasNotAllVariantImages) {
            // An unknown variantId, or a variant without an image, yields the full image list.
            return this.variants?.edges?.map { it.node }?.firstOrNull { it?.id?.toString() == variantId }?.let { variant ->
                variant.image?.id?.toString()?.let { currentVariantImageId ->
                    val imageIndex =
                        images.indexOfFirst { currentVariantImageId == it.id }
                    if (imageIndex != -1) {
                        // The slice length is images.size / variantsCount (integer division),
                        // capped at the end of the list. Example: 6 images and 3 variants with the
                        // image at index 2 gives subList(2, 4); at index 5, 5 + 2 exceeds 6, so it
                        // gives subList(5, 6).
                        images.subList(
                            imageIndex,
                            if (images.size / variantsCount + imageIndex <= images.size) images.size / variantsCount + imageIndex else images.size
                        )
                    } else {
                        // When the variant's image id is not among the product images, every
                        // product image is returned.
                        images
                    }
                } ?: images
            } ?: images
        }
    }
    return images
}
