/*
 * Shows accessory products in a RecyclerView, each row with an uppercase title, an image, a price
 * or out-of-stock label, and an optional discount badge. setAccessoryList replaces the whole list
 * and rebinds every row. Tapping the image or the name passes that row's ProductUi to
 * onProductClicked.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewAccessoryItemBinding
import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.utils.getFormattedPrice

class AccessoryListAdapter(
    private val onProductClicked: (ProductUi) -> Unit,
) : RecyclerView.Adapter<AccessoryListAdapter.ProductViewHolder>() {

    /**
     * Owned by the adapter; callers' items are copied in, and their list is never kept.
     */
    private val products = arrayListOf<ProductUi>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(
            ViewAccessoryItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    fun setAccessoryList(products: List<ProductUi>) {
        this.products.clear()
        this.products.addAll(products)
        // With no item-level change tracking, every visible row is rebound after each replace.
        notifyDataSetChanged()
    }

    inner class ProductViewHolder(val binding: ViewAccessoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(product: ProductUi) {
            //set product image && name click listener
            binding.image.setOnClickListener { onProductClicked(product) }
            binding.name.setOnClickListener { onProductClicked(product) }

            //set name
            binding.name.text = product.title.uppercase()

            // Price and stock label visibility are set on both branches, since holders are reused
            // for other products.
            if (product.isAvailable) {
                // An available product must have at least one variant here, because first() throws
                // on an empty list.
                val formatedPrice = product.variants.first().price.getFormattedPrice()
                binding.price.text = binding.root.context
                                            .getString(R.string.products_price,
                                                       formatedPrice)
                binding.price.visibility = View.VISIBLE
                binding.outOfStock.visibility = View.GONE
            } else {
                binding.price.visibility = View.GONE
                binding.outOfStock.visibility = View.VISIBLE
            }

            //set discount
            product.variants.firstOrNull()?.let { mainVariant ->
                val discount = mainVariant.getDiscountInPercentagesWithFivePercentStep()
                // The badge needs a nonzero discount and an available first variant, which may
                // differ from the product's own isAvailable.
                if (discount != 0 &&
                    mainVariant.isAvailable
                ) {
                    binding.discount.text = binding.root.context
                                                .getString(R.string.products_discount,
                                                           discount)
                    binding.discountContainer.visibility = View.VISIBLE
                } else {
                    binding.discountContainer.visibility = View.GONE
                }

                //set image
                binding.image.setImage(mainVariant.image.url)
            }
        }
    }
}
