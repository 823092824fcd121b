/*
 * Renders each cart line as a row with quantity buttons, a stock hint, prices and a discount list,
 * and passes button taps to the three callbacks given at construction. The rows come from the held
 * CartUi, so setCartVariantList is the only way to change them. It compares the new lines with the
 * old ones before swapping, then notifies either single rows or the whole data set. Binding reads
 * the current cart again for the quantity already added for the variant, which decides whether the
 * increase button is enabled and which stock message appears.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewCartVariantItemBinding
import com.garnelix.ue.howhigh.model.CartLineUi
import com.garnelix.ue.howhigh.model.CartUi
import com.garnelix.ue.howhigh.utils.getFormattedPrice

class CartVariantListAdapter(
    private val onDecreaseClicked: (CartLineUi) -> Unit,
    private val onIncreaseClicked: (CartLineUi) -> Unit,
    private val onRemoveClicked: (CartLineUi) -> Unit
) : RecyclerView.Adapter<CartVariantListAdapter.CartVariantViewHolder>() {

    /**
     * Derived from cart on every read, so it is empty until setCartVariantList runs and always
     * matches the last cart passed in.
     */
    private val cartVariantsList: List<CartLineUi>
        get() = cart?.cartLines.orEmpty()
    private var cart: CartUi? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartVariantViewHolder =
        CartVariantViewHolder(
            ViewCartVariantItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = cartVariantsList.size

    override fun onBindViewHolder(holder: CartVariantViewHolder, position: Int) =
        holder.bind(cartVariantsList[position])

    fun setCartVariantList(cart: CartUi) {
        // Computed before cart is replaced, so cartVariantsList still holds the old lines here.
        val isDataSizeChanged = cart.cartLines.size != cartVariantsList.size
        // Only items of a non-empty list of the same size can be updated one by one
        val changedIndexes =
            if (cartVariantsList.isNotEmpty() && !isDataSizeChanged)
                // For example, old and new lists both have 3 lines and differ only at index 1:
                // this gives [1] and only row 1 rebinds. An empty old list or a size change gives
                // null and a full refresh.
                getChangedIndexes(cart.cartLines)
            else null
        // Assigned after the comparison and before notifying, so the rows that rebind read the new
        // lines.
        this.cart = cart
        if (!isDataSizeChanged && changedIndexes != null)
            changedIndexes.forEach { index -> notifyItemChanged(index) }
        else
            notifyDataSetChanged()
    }

    /**
     * Compares by equality, index by index. The new list must be no longer than the current one,
     * which setCartVariantList ensures by calling this only when the sizes match.
     */
    private fun getChangedIndexes(newCartVariants: List<CartLineUi>): List<Int> {
        val listIndexes = mutableListOf<Int>()
        newCartVariants.forEachIndexed { index, newCartVariant ->
            if (newCartVariant != cartVariantsList[index]) listIndexes.add(index)
        }
        return listIndexes
    }

    inner class CartVariantViewHolder(val binding: ViewCartVariantItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(cartLine: CartLineUi) {
            // Falls back to this line's own quantity when no cart is set or the lookup yields
            // null.
            var addedVariantQuantity =
                cart?.getAddedVariantQuantity(cartLine.productVariant.id) ?: cartLine.quantity
            // Increase is enabled only while stock exceeds the quantity already added; for
            // example, 5 available and 5 added disables it.
            binding.icIncrease.isEnabled =
                cartLine.productVariant.quantityAvailable > addedVariantQuantity
            binding.icDecrease.isEnabled = cartLine.quantity > 0
            binding.icDecrease.setOnClickListener {
                onDecreaseClicked(cartLine)
            }
            binding.icIncrease.setOnClickListener {
                onIncreaseClicked(cartLine)
            }
            binding.icRemove.setOnClickListener {
                onRemoveClicked(cartLine)
            }
            binding.image.setImage(cartLine.productVariant.image.url)
            binding.colorName.text = cartLine.productVariant.title
            // INVISIBLE rather than GONE keeps the title's space in the row.
            if (cartLine.isSingleVariant) {
                binding.colorName.visibility = View.INVISIBLE
            } else {
                binding.colorName.visibility = View.VISIBLE
            }
            binding.name.text = cartLine.productTitle
            binding.quantity.text = cartLine.quantity.toString()
            // The hint shows when isLessThenFourAvailable holds for the added quantity or the
            // added quantity reaches the available stock.
            if (cartLine.productVariant.isLessThenFourAvailable(addedVariantQuantity) ||
                addedVariantQuantity >= cartLine.productVariant.quantityAvailable
            ) {
                binding.tvAvailableQuantity.text =
                    if (addedVariantQuantity == cartLine.productVariant.quantityAvailable && addedVariantQuantity == 0) {
                        binding.root.context.getString(R.string.products_list_out_of_stock)
                    } else if (addedVariantQuantity == cartLine.productVariant.quantityAvailable) {
                        binding.root.context.getString(R.string.products_cart_last_item_added)
                    } else {
                        binding.root.context.getString(
                            R.string.products_left_in_stock,
                            cartLine.productVariant.quantityAvailable - addedVariantQuantity
                        )
                    }
                binding.tvAvailableQuantity.visibility = View.VISIBLE
            } else {
                binding.tvAvailableQuantity.visibility = View.GONE
            }

            // Amounts are parsed from strings to floats; two strings that both fail to parse give
            // null on each side, count as equal, and hide the old price.
            if (cartLine.totalAmount.toFloatOrNull() != cartLine.subtotalAmount.toFloatOrNull()) {
                binding.priceWithoutDiscount.text =
                    binding.root.context.getString(
                        R.string.products_price_without_discount,
                        cartLine.subtotalAmount.getFormattedPrice()
                    )
                // Strike-through marks the subtotal as the price before discount.
                binding.priceWithoutDiscount.paintFlags =
                    binding.priceWithoutDiscount.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                binding.priceWithoutDiscount.visibility = View.VISIBLE
            } else
                binding.priceWithoutDiscount.visibility = View.GONE

            binding.price.text = binding.root.context.getString(
                R.string.products_price,
                cartLine.totalAmount.getFormattedPrice()
            )

            // The section shows only when at least one discount has a non-empty title or code; a
            // discount with neither is skipped by the loop.
            if (cartLine.discounts.firstOrNull { it.title.isNotEmpty() } != null
                || cartLine.discounts.firstOrNull { it.code.isNotEmpty() } != null
            ) {
                var discounts = ""
                for (discount in cartLine.discounts) {
                    // The title is preferred over the code as the label. Each entry reads "label -
                    // price" on its own line, so two usable discounts give two lines.
                    if (discount.title.isNotEmpty()) {
                        if (discounts.isNotEmpty())
                            discounts += "\n"
                        discounts += discount.title +
                                " - " +
                                binding.root.context.getString(
                                    R.string.products_price,
                                    discount.amount.getFormattedPrice()
                                )
                    } else if (discount.code.isNotEmpty()) {
                        if (discounts.isNotEmpty())
                            discounts += "\n"
                        discounts += discount.code +
                                " - " +
                                binding.root.context.getString(
                                    R.string.products_price,
                                    discount.amount.getFormattedPrice()
                                )
                    }
                }
                binding.tvDiscountTitle.text = discounts
                binding.tvDiscountTitle.visibility = View.VISIBLE
            } else {
                binding.tvDiscountTitle.visibility = View.GONE
            }
        }
    }
}
