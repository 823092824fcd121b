/*
 * Shows a RecyclerView list of products with name, optional rating, price or price range, discount
 * badge, stock state, image and, for some products, a horizontal nested list of variants.
 * setProductList replaces the backing list and notifies only changed positions when the size is
 * unchanged. A variant click goes through onVariantClicked to notifySelectedVariantChanged, which
 * rewrites isSelected on the variants held in products and posts a SelectedVariantPayload. The
 * payload overload of onBindViewHolder then calls setSelected to update only the variant list and
 * price instead of doing a full bind.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewProductItemBinding
import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.model.ProductVariantUi
import com.garnelix.ue.howhigh.utils.getFormattedPrice

class ProductListAdapter(private val onProductClicked: (ProductUi) -> Unit) :
        RecyclerView.Adapter<ProductListAdapter.ProductViewHolder>() {

    private val products: MutableList<ProductUi> = mutableListOf()
    /**
     * One pool is shared by every row's nested variant list, so variant item views can be reused
     * across rows.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val binding = ViewProductItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProductViewHolder(binding)
    }

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun onBindViewHolder(
        holder: ProductViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A single selection payload only updates the selected variant instead of rebinding everything
        if (payloads.size == 1) {
            payloads[0].let { payload ->
                if (payload is SelectedVariantPayload) {
                    // An empty id on either side, such as when no variant was selected before the
                    // click, means setSelected could not locate both items, so the row is fully
                    // rebound.
                    if (payload.isNotEmpty()) {
                        holder.setSelected(payload.unselectedId, payload.selectedId)
                    } else {
                        onBindViewHolder(holder, position)
                    }
                    return@onBindViewHolder
                }
            }
        }
        // Zero payloads, several coalesced payloads or a payload of another type all lead to a
        // full bind.
        onBindViewHolder(holder, position)
    }

    fun setProductList(products: List<ProductUi>) {
        // The first load, or a list of a different size, cannot be compared position by position,
        // so the whole list is refreshed.
        val indexes = if (this.products.isEmpty() || this.products.size != products.size) {
            null
        } else {
            getChangedIndexes(products)
        }
        // Clearing must happen after getChangedIndexes, which compares against the old contents of
        // this.products.
        this.products.clear()
        this.products.addAll(products)
        // An empty index list means nothing changed, so no notification is sent.
        if (indexes != null) {
            indexes.forEach {
                notifyItemChanged(it)
            }
        } else {
            notifyDataSetChanged()
        }
    }

    /**
     * Compares items with equals at the same position and assumes both lists have the same size.
     * For example, old [A, B, C] and new [A, B2, C] give [1].
     */
    private fun getChangedIndexes(newProducts: List<ProductUi>): List<Int> {
        val indexes = mutableListOf<Int>()
        newProducts.forEachIndexed { index, newProduct ->
            val product = products[index]
            if (newProduct != product){
                indexes += index
            }
        }
        return indexes
    }

    /**
     * Carries the previously selected and newly selected variant ids for a partial rebind;
     * isNotEmpty is true only when both ids are non-empty.
     */
    private data class SelectedVariantPayload(val unselectedId: String, val selectedId: String) {
        fun isNotEmpty(): Boolean{
            return selectedId.isNotEmpty() && unselectedId.isNotEmpty()
        }
    }

    /**
     * Finds the first product that contains the clicked variant's id. It reads the old selection
     * before the loop, because afterwards only the clicked variant is selected. For example, with
     * v1 selected and v2 clicked, the payload is (v1, v2). With nothing selected before, the
     * payload is ("", v2), which triggers a full rebind.
     */
    internal fun notifySelectedVariantChanged(variant: ProductVariantUi) {
        val productIndex = products.indexOfFirst { product ->
            product.variants.any { vr ->
                vr.id == variant.id
            }
        }
        if (productIndex != -1) {
            val product = products[productIndex]
            val selectedVariantId = product.variants.firstOrNull { it.isSelected }?.id.orEmpty()
            product.variants.forEach {
                it.isSelected = it.id == variant.id
            }
            notifyItemChanged(
                productIndex, SelectedVariantPayload(
                    selectedVariantId, product.variants.firstOrNull { it.isSelected }?.id.orEmpty()
                )
            )
        }
    }

    /**
     * Inner, so it can reach onProductClicked, viewPool and notifySelectedVariantChanged of the
     * enclosing adapter.
     */
    inner class ProductViewHolder(val binding: ViewProductItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
        /**
         * Set by bind and read by setSelected and the price helpers, which do nothing while it is
         * still null.
         */
        private var product: ProductUi? = null

        /**
         * When both variants are found, only those two nested items are changed; otherwise the
         * whole nested list is refreshed. The price then shows the found variant's own price. If
         * the new variant is missing, the price falls back to the currently selected variant
         * together with the product's price range.
         */
        fun setSelected(unselectVariantId: String, selectedVariantId: String) {
            val unselectedVariantIndex = product?.variants?.indexOfFirst {
                it.id == unselectVariantId
            } ?: -1
            val selectedVariantIndex = product?.variants?.indexOfFirst {
                it.id == selectedVariantId
            } ?: -1

            if (unselectedVariantIndex != -1 && selectedVariantIndex != -1) {
                val adapter = binding.rvVariants.adapter as? VariantListAdapter
                adapter?.changeSelectedItem(unselectedVariantIndex, selectedVariantIndex)
            } else {
                binding.rvVariants.adapter?.notifyDataSetChanged()
            }

            if (selectedVariantIndex != -1) {
                bindSelectedVariant(selectedVariantIndex, null)
            } else {
                val index = product?.variants?.indexOfFirst { it.isSelected } ?: -1
                if (index != -1) {
                    bindSelectedVariant(index, getPriceRange())
                }
            }
        }

        fun bind(product: ProductUi) {
            this.product = product
            binding.container.setOnClickListener {
                onProductClicked(
                    product
                )
            }
            val rvManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            // Prefetches as many items as there are variants, so the whole nested row can be
            // prepared ahead of layout.
            rvManager.initialPrefetchItemCount = product.variants.size

            // The variant strip appears only for exactly one option and more than one variant, and
            // each bind creates a fresh VariantListAdapter.
            if (product.options.size == 1 && product.variants.size > 1) {
                binding.rvVariants.layoutManager = rvManager
                binding.rvVariants.adapter = VariantListAdapter(onVariantClicked)
                    .apply {
                        setVariantsList(product.variants)
                    }
                binding.rvVariants.setRecycledViewPool(viewPool)
                binding.rvVariants.visibility = View.VISIBLE
            } else {
                binding.rvVariants.visibility = View.GONE
            }

            binding.name.text = product.title.uppercase()

            if (product.ratingValue.textValue.isNotEmpty()) {
                binding.rating.text = product.ratingValue.textValue
                binding.ratingContainer.visibility = View.VISIBLE
            } else {
                binding.ratingContainer.visibility = View.GONE
            }


            // Falls back to the first variant when none is marked selected.
            val index = product.variants.indexOfFirst { it.isSelected }.takeIf { it != -1 } ?: 0
            // getPriceRange gives null for single-option or single-variant products, so those rows
            // show the selected variant's own price instead of a range.
            bindSelectedVariant(index, getPriceRange())

        }

        private fun bindSelectedVariant(variantIndex: Int, priceRange: String?) {
            val product = product ?: return
            val variant = product.variants[variantIndex]

            // A non-null range replaces the price and hides the crossed-out old price.
            if (priceRange != null) {
                binding.price.text = priceRange
                binding.priceWithoutDiscount.visibility = View.GONE
            } else {
                val variantPrice = variant.price.toFloatOrNull()
                val variantCompareAtPrice = variant.compareAtPrice.toFloatOrNull()
                // Prices are compared as floats. For example, price "80" with compareAtPrice "100"
                // shows a struck-through old price. An unparsable compareAtPrice becomes null, is
                // treated as equal to the price, and hides it.
                if (variantPrice == (variantCompareAtPrice ?: variantPrice)) {
                    binding.priceWithoutDiscount.visibility = View.GONE
                } else {
                    binding.priceWithoutDiscount.text = binding.root.context.getString(
                        R.string.products_price_without_discount,
                        variant.compareAtPrice.getFormattedPrice()
                    )
                    // OR keeps the view's existing paint flags while adding the strike-through.
                    binding.priceWithoutDiscount.paintFlags =
                        binding.priceWithoutDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    binding.priceWithoutDiscount.visibility = View.VISIBLE
                }

                binding.price.text = binding.root.context.getString(
                    R.string.products_price,
                    variant.price.getFormattedPrice()
                )
            }

            val discountInPercentagesWithFivePercentStep = variant.getDiscountInPercentagesWithFivePercentStep()
            // The discount badge needs both a non-zero stepped discount and an available variant.
            if (discountInPercentagesWithFivePercentStep != 0 && variant.isAvailable) {
                binding.discount.text = binding.root.context.getString(
                    R.string.products_discount,
                    discountInPercentagesWithFivePercentStep
                )
                binding.discountContainer.visibility = View.VISIBLE
            } else {
                binding.discountContainer.visibility = View.GONE
            }

            binding.price.visibility = if (variant.isAvailable) View.VISIBLE else View.GONE
            // Must run after the price branch: it keeps that branch's decision for available
            // variants and hides the old price for unavailable ones.
            binding.priceWithoutDiscount.visibility =
                if (binding.priceWithoutDiscount.visibility == View.VISIBLE && variant.isAvailable) View.VISIBLE else View.GONE
            binding.outOfStock.visibility = if (!variant.isAvailable) View.VISIBLE else View.GONE
            binding.image.setImage(variant.image.url)
        }

        /**
         * Returns null with no bound product, exactly one option or exactly one variant. Equal min
         * and max use the single-price format, and different values use the range format.
         */
        private fun getPriceRange(): String? {
            val product = product ?: return null
            if (product.options.size == 1 || product.variants.size == 1) return null

            return if (product.priceRange.min == product.priceRange.max) {
                binding.root.context.getString(
                    R.string.products_price,
                    product.priceRange.min.getFormattedPrice()
                )
            } else {
                binding.root.context.getString(
                    R.string.products_price_range,
                    product.priceRange.min.getFormattedPrice(),
                    product.priceRange.max.getFormattedPrice(),
                )
            }
        }

        /**
         * Given to every VariantListAdapter created in bind; a click only updates adapter state
         * and notifies the affected row.
         */
        private val onVariantClicked: (ProductVariantUi) -> Unit = { variant ->
            notifySelectedVariantChanged(variant)
        }
    }
}
