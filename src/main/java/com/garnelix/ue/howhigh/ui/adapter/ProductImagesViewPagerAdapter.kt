/*
 * Pages through product images given as strings in a ListAdapter, setting each string on the image
 * view and reporting taps by page position. The diff callback treats equal strings as the same
 * item but never as having the same contents. As a result, every item kept across a new list is
 * rebound.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.databinding.ItemProductImageBinding

class ProductImagesViewPagerAdapter(private val onImageClicked: (Int) -> Unit) : ListAdapter<String, ProductImagesViewPagerAdapter.ProductImageViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductImageViewHolder {
        val binding = ItemProductImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ProductImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductImageViewHolder, position: Int) {
        holder.bind(position)
    }

    private class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return false
        }
    }

    inner class ProductImageViewHolder(private val binding: ItemProductImageBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The click lambda captures the position at bind time and reports that index until the
         * holder is bound again.
         */
        fun bind(position: Int) {
            binding.image.setImage(currentList[position])
            binding.image.setOnClickListener {
                onImageClicked.invoke(position)
            }
        }
    }
}
