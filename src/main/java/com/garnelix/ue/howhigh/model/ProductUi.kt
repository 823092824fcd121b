/*
 * Holds a product prepared for display, built from a Product by fromProduct, which converts
 * variants and rating, drops features with blank messages and starts every option value
 * unselected. Option values carry mutable selection state: selectOptionValuesByVariantId writes it
 * from a variant, and getVariantByOptions reads it back to find the one variant those selections
 * identify.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.boom.core.shopify.model.Feature
import com.garnelix.ue.boom.core.shopify.model.Image
import com.garnelix.ue.boom.core.shopify.model.PriceRange
import com.garnelix.ue.boom.core.shopify.model.Product
import com.garnelix.ue.boom.core.shopify.model.VariantOption
import com.garnelix.ue.howhigh.utils.isOptionAvailable

data class ProductUi(
    val id : String,
    val title : String,
    val subtitle : String,
    val ratingValue : RatingUi,
    val ratingCount : String,
    val description : String,
    val isAvailable : Boolean,
    val images : List<Image>,
    val variants : List<ProductVariantUi>,
    val features: List<Feature>,
    val options : List<OptionUi>,
    val priceRange : PriceRange
) {

    // Returns the single variant matching the selected value of every option, or null if none or several match.
    fun getVariantByOptions() : ProductVariantUi? {
        // An option with nothing selected pairs its name with null, so only variants whose option
        // of that name has a null value survive the filter below.
        val searchOptions = ArrayList<Pair<String, String?>>().apply{
            options.forEach { option ->
                add(Pair(option.name,option.values.firstOrNull{ it.isSelected }?.value))
            }
        }

        // Filters a copy so the product's own variants list is never shrunk.
        val filteredVariants = ArrayList<ProductVariantUi>().apply{
            addAll(variants)
        }
        searchOptions.forEach {
            // Each pass drops variants lacking an option with exactly that name and value; with
            // Size=M and Color=Red selected, a variant with Size=M, Color=Blue survives the first
            // pass and is removed on the second.
            filteredVariants.removeAll{ variant ->
                !variant.options.any{  option->
                    option.name == it.first && option.value == it.second
                }
            }
        }

        // No match, such as a combination no variant offers, and several matches both give null,
        // so callers cannot tell them apart.
        return when(filteredVariants.size){
            1 -> filteredVariants.first()
            else -> null
        }
    }

    /**
     * Sets matching values to selected and clears the other values of each option the variant has,
     * so earlier selections do not remain. An unknown variantId changes nothing.
     */
    fun selectOptionValuesByVariantId(variantId: String) {
        // Copy of the options of the first variant with this id, or empty when none has it.
        val variantOptions : MutableList<VariantOption> = ArrayList<VariantOption>().apply{ addAll(variants.firstOrNull { it.id == variantId }?.options ?: emptyList()) }
        // Variant option names with no counterpart in options are skipped, and options the variant
        // does not name keep their current selection.
        variantOptions.forEach { variantOption->
            options.firstOrNull { it.name == variantOption.name}
                ?.values
                ?.forEach { optionValue ->
                    optionValue.isSelected = optionValue.value == variantOption.value
                }
        }
    }


    companion object{
        fun fromProduct(product : Product) : ProductUi{
            return ProductUi(
                product.id,
                product.title,
                product.subtitle,
                RatingUi.fromRating(product.ratingValue),
                product.ratingCount,
                product.description,
                product.isAvailable,
                product.images,
                product.variants.map { ProductVariantUi.fromProductVariant(it) },
                product.features.filter { it.message.isNotBlank() },
                product.options.map { option ->
                    OptionUi(
                        option.id,
                        option.name,
                        option.values.map {
                            // Every value starts unselected; availability comes from
                            // isOptionAvailable for this option name and value.
                            OptionValueUi(
                                it,
                                false,
                                product.isOptionAvailable(option.name,  it)
                            )
                        }
                    )
                },
                product.priceRange
            )
        }
    }
}
