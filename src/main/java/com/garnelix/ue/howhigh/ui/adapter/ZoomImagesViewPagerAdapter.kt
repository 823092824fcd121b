/*
 * Pages through product image URLs, showing each in a zoomable image view. Binding loads the URL,
 * caps zoom at 2x and installs a double-tap toggle between 1x and 2x. Detaching a page resets its
 * zoom. DiffCallback treats two items as the same item when their URL strings are equal.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.databinding.ItemZoomableProductImageBinding

class ZoomImagesViewPagerAdapter :
    ListAdapter<String, ZoomImagesViewPagerAdapter.ProductImageViewHolder>(DiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductImageViewHolder {
        val binding = ItemZoomableProductImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ProductImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ProductImageViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onViewDetachedFromWindow(holder: ProductImageViewHolder) {
        // The reset runs without animation when the page leaves the window, so a page scrolled
        // back to starts at 1x.
        if (holder.binding.image.binding.image.scale != 1f) {
            holder.binding.image.binding.image.setScale(1f, false)
        }
        super.onViewDetachedFromWindow(holder)
    }

    inner class ProductImageViewHolder(val binding: ItemZoomableProductImageBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(position: Int) {
            val imageUrl = getItem(position)
            binding.image.setImage(imageUrl)
            val imageZoomView = binding.image.binding.image
            // Caps pinch zoom at the same 2x that the double tap jumps to.
            imageZoomView.maximumScale = 2f
            imageZoomView.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // Returning false leaves single taps unconsumed.
                    return false
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    // Any scale other than exactly 1, such as a pinch to 1.4, counts as zoomed and
                    // animates back to 1.
                    if (imageZoomView.scale == 1f) {
                        imageZoomView.setScale(2f, true)
                    } else {
                        imageZoomView.setScale(1f, true)
                    }
                    return true
                }

                override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                    return false
                }
            })
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            // Always false, so every URL kept across submitList is dispatched as changed and
            // rebound.
            return false
        }
    }
}
