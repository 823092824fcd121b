/*
 * Feeds banners to a pager through ListAdapter, which diffs each submitted list against the
 * previous one. Rows bind from currentList by position, filling title, description and image.
 * Banners whose isEmpty() is true are left unbound.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.howhigh.databinding.ItemBannerBinding
import com.garnelix.ue.howhigh.utils.loadImage

class BannerViewPagerAdapter :
    ListAdapter<Banner, BannerViewPagerAdapter.BannerViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            ItemBannerBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // The holder gets the position, not the item, and reads currentList itself.
        holder.bind(position)
    }

    inner class BannerViewHolder(private val binding: ItemBannerBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            if (!currentList[position].isEmpty()) {
                bindInternal(currentList[position])
            }
        }

        private fun bindInternal(banner: Banner) {
            with(binding) {
                title.text = banner.title
                description.text = banner.description
                image.loadImage(banner.image, root.context)
            }
        }
    }

    private class DiffCallback : DiffUtil.ItemCallback<Banner>() {
        override fun areItemsTheSame(oldItem: Banner, newItem: Banner): Boolean {
            // Identity is full equality, so an edited banner counts as a removal plus an insertion
            // rather than a change.
            return oldItem == newItem
        }

        //Banners are always treated as changed, so they get rebound.
        override fun areContentsTheSame(oldItem: Banner, newItem: Banner) = false
    }
}
