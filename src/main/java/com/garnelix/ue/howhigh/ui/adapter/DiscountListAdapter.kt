/*
 * Shows a cart's discounts as a RecyclerView list, where each row is either an applied coupon with
 * its formatted amount or an invalid code. setDiscountsList replaces the adapter's list and
 * redraws every row. onBindViewHolder passes the discount at a position to
 * DiscountViewHolder.bind, which fills the texts, sets which views are shown and wires the remove
 * icon to the constructor callback.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewDiscountItemBinding
import com.garnelix.ue.howhigh.model.DiscountUi
import java.util.Locale

/**
 * Recycler View Adapter to show the discounts of the cart
 *
 * @constructor
 *
 * @param OnRemoveDiscountClicked called when the remove icon of a discount is clicked
 */
class DiscountListAdapter(
    private val OnRemoveDiscountClicked: (DiscountUi) -> Unit
) :
    RecyclerView.Adapter<DiscountListAdapter.DiscountViewHolder>() {

    /**
     * Holds the elements of the last list passed to setDiscountsList; the caller's list object
     * itself is not kept, so later changes to it are not seen until the method is called again.
     */
    private val discounts = arrayListOf<DiscountUi>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiscountViewHolder {
        val viewHolder = ViewDiscountItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return DiscountViewHolder(viewHolder)
    }

    override fun getItemCount(): Int = discounts.size

    override fun onBindViewHolder(holder: DiscountViewHolder, position: Int) {
        holder.bind(discounts[position])
    }

    /**
     * Update Discounts List
     *
     * @param discounts List<[DiscountUi]>
     */
    fun setDiscountsList(discounts: List<DiscountUi>) {
        this.discounts.clear()
        this.discounts.addAll(discounts)
        // The old and new lists are not compared, so every row is redrawn; passing an empty list
        // clears all rows.
        notifyDataSetChanged()
    }

    /**
     * Recycler View Holder for adapter
     *
     * @constructor
     *
     * @param binding
     */
    inner class DiscountViewHolder(val binding: ViewDiscountItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds discount to the view
         * @param discount [DiscountUi]
         */
        fun bind(
            discount: DiscountUi
        ) {

            // The listener is set again on every bind so that a recycled row reports the discount
            // it now shows, not the one it first held.
            binding.icRemoveDiscount.setOnClickListener {
                OnRemoveDiscountClicked(discount)
            }
            if (discount.isApplied) {
                binding.appliedAmount.text =
                    binding.root.context.getString(
                        R.string.products_cart_applied_discount,
                        getFormattedPrice(discount.amount)
                    )
                binding.couponAppliedLabel.text =
                    binding.root.context.getString(
                        R.string.products_cart_applied_discount_label,
                        discount.code
                    )
                // Each branch sets all four views, because a recycled row may still carry the
                // visibility from the other state.
                binding.invalidDiscount.isGone = true
                binding.invalidDiscountLabel.isGone = true
                binding.appliedAmount.isGone = false
                binding.couponAppliedLabel.isGone = false
            } else {
                binding.invalidDiscountLabel.text =
                    binding.root.context.getString(R.string.products_cart_discount_code, discount.code)
                binding.appliedAmount.isGone = true
                binding.couponAppliedLabel.isGone = true
                binding.invalidDiscount.isGone = false
                binding.invalidDiscountLabel.isGone = false
            }
        }

        /**
         * Formats to two decimals with a dot separator whatever the device locale, so 12.5 becomes
         * "12.50". If formatting throws, the plain Float string, such as "12.5", is used instead.
         */
        private fun getFormattedPrice(price: Float): String {
            return try {
                "%.2f".format(Locale.ENGLISH, price)
            } catch (e: Exception) {
                price.toString()
            }
        }
    }
}
