/*
 * Shows a list of product variants, each with its image, a dimmed look when unavailable and a
 * selected state, and reports taps through the click callback. setVariantsList is the entry point.
 * When the ids are unchanged and both the old and new selections are valid positions, it swaps the
 * data and moves only the highlight with payload notifications; otherwise it redraws everything.
 * Those Boolean payloads reach the three-argument onBindViewHolder, which calls the holder's
 * select, and select keeps selectedIndex current.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.databinding.ViewVariantItemBinding
import com.garnelix.ue.howhigh.model.ProductVariantUi

class VariantListAdapter(val onVariantClicked: (ProductVariantUi) -> Unit) :
    RecyclerView.Adapter<VariantListAdapter.VariantViewHolder>() {
    private val variants = mutableListOf<ProductVariantUi>()
    /**
     * Position of the highlighted variant as last recorded; it becomes -1 after setVariantsList
     * gets a list with no item marked selected.
     */
    private var selectedIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VariantViewHolder {
        val binding = ViewVariantItemBinding.inflate(
            LayoutInflater.from(parent.context)
            , parent, false
        )
        return VariantViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return variants.size
    }

    override fun onBindViewHolder(holder: VariantViewHolder, position: Int) {
        holder.bind(variants[position])
    }

    override fun onBindViewHolder(
        holder: VariantViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // A single payload is the Boolean sent by changeSelectedItem. No payload, or several
        // coalesced before one bind, fall back to a full bind.
        if (payloads.size == 1) {
            val isSelected = payloads[0] as Boolean
            holder.select(isSelected, position)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    fun setVariantsList(variants: List<ProductVariantUi>) {
        val currentSelectedIndex = selectedIndex
        val newSelectedIndex = variants.indexOfFirst { it.isSelected }
        val newItems = variants.map { it.id }
        val oldItems = this.variants.map { it.id }
        // Example: the old ids are [a, b, c] with index 0 selected, and the new list has the same
        // ids with c selected, so only positions 0 and 2 are notified. A new list with no selected
        // item gives -1 and takes the full refresh.
        if (newItems == oldItems && currentSelectedIndex in variants.indices && newSelectedIndex in variants.indices) {
            this.variants.clear()
            this.variants.addAll(variants)
            if (newSelectedIndex != currentSelectedIndex) {
                changeSelectedItem(currentSelectedIndex, newSelectedIndex)
            }
        } else {
            this.variants.clear()
            this.variants.addAll(variants)
            notifyDataSetChanged()
        }
        // Recomputed from the new list, giving the same value as newSelectedIndex.
        this.selectedIndex = variants.indexOfFirst { it.isSelected }
    }

    /**
     * Both notifications carry a Boolean payload, so onBindViewHolder toggles only the highlight
     * instead of reloading the image.
     */
    fun changeSelectedItem(unselectIndex: Int, selectIndex: Int) {
        notifyItemChanged(unselectIndex, false)
        notifyItemChanged(selectIndex, true)
    }

    inner class VariantViewHolder(val binding: ViewVariantItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(variant: ProductVariantUi) {
            // The listener captures this variant object, so it is replaced only by a full bind.
            binding.root.setOnClickListener { onVariantClicked(variant) }
            binding.variantContainer.isSelected = variant.isSelected
            if (variant.isAvailable) {
                binding.image.alpha = 1.0f
                binding.icNotAvailable.isVisible = false
            } else {
                binding.image.alpha = 0.5f
                binding.icNotAvailable.isVisible = true
            }
            binding.image.setImage(variant.image.url)
        }

        fun select(selected: Boolean, position: Int) {
            binding.variantContainer.isSelected = selected
            if (selected) {
                selectedIndex = position
            }
        }

    }
}
