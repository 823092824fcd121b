/*
 * Feeds a RecyclerView with an optional banner pager row followed by one row per product
 * collection. setProductList replaces both backing lists and rebinds everything. bannerOffset then
 * shifts collection positions by one, but only when banners remain after filtering. Each
 * collection row builds its own inner list, product cards for speakers and an accessory list
 * otherwise. Product clicks in either inner list go to the callback given at construction.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.boom.core.shopify.model.CollectionType
import com.garnelix.ue.howhigh.databinding.ViewBannerItemBinding
import com.garnelix.ue.howhigh.databinding.ViewContentItemBinding
import com.garnelix.ue.howhigh.model.ProductCollectionUi
import com.garnelix.ue.howhigh.model.ProductUi
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The shop's product list: a pager of banners on top (when there are any), then one row per
 * collection, speakers as product cards and accessories as a plain list.
 */
class ContentAdapter(private val onProductClicked: (ProductUi) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val collections = arrayListOf<ProductCollectionUi>()
    private val banners = arrayListOf<Banner>()

    /**
     * One row is reserved for banners when any exist. For example, 2 banners and 3 collections
     * give 4 items, with collections at positions 1 to 3. With no banners, the 3 collections sit
     * at positions 0 to 2.
     */
    private val bannerOffset: Int
        get() = if (banners.isEmpty()) 0 else 1

    fun setProductList(productCollections: List<ProductCollectionUi>, banners: List<Banner>) {
        collections.clear()
        collections.addAll(productCollections)
        this.banners.clear()
        // Only banners whose isNotEmpty() returns true are kept. If every banner is filtered out,
        // bannerOffset drops to 0 and the banner row disappears.
        this.banners.addAll(banners.filter { it.isNotEmpty() })
        // Both the row count and the position of every collection can change at once, so every row
        // is rebound.
        notifyDataSetChanged()
    }

    /**
     * Only position 0 can be the banner row, and only while bannerOffset is 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (position < bannerOffset) TYPE_BANNERS else TYPE_COLLECTION

    override fun getItemCount(): Int = bannerOffset + collections.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_BANNERS) {
            BannersViewHolder(ViewBannerItemBinding.inflate(inflater, parent, false))
        } else {
            CollectionViewHolder(ViewContentItemBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The banner holder receives the whole banner list. A collection holder subtracts bannerOffset
     * to turn the adapter position back into a collection index.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BannersViewHolder -> holder.bind(banners)
            is CollectionViewHolder -> holder.bind(collections[position - bannerOffset])
        }
    }

    inner class BannersViewHolder(private val binding: ViewBannerItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(banners: List<Banner>) {
            // A new pager adapter is created on every bind, so a rebound banner row starts from a
            // fresh adapter.
            val adapter = BannerViewPagerAdapter()
            binding.vpBanner.adapter = adapter
            // A copy is submitted, so a later clear and addAll on this adapter's banner list
            // cannot change the list the pager holds.
            adapter.submitList(banners.toList())
            // The tab layout is linked to the pager with an empty tab configuration. Its tabs
            // carry no text and only track the number of pages and the selected page.
            TabLayoutMediator(binding.tabLayout, binding.vpBanner) { _, _ -> }.attach()
        }
    }

    inner class CollectionViewHolder(private val binding: ViewContentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(collection: ProductCollectionUi) {
            binding.title.text = collection.title
            // Speakers get a horizontal row of product cards. Any other collection type falls
            // through to a vertical accessory list.
            if (collection.collectionType == CollectionType.SPEAKERS) {
                binding.rvContent.layoutManager =
                    LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
                binding.rvContent.adapter = ProductListAdapter(onProductClicked).apply {
                    setProductList(collection.products)
                }
            } else {
                binding.rvContent.layoutManager = LinearLayoutManager(binding.root.context)
                binding.rvContent.adapter = AccessoryListAdapter(onProductClicked).apply {
                    setAccessoryList(collection.products)
                }
            }
        }
    }

    private companion object {
        const val TYPE_BANNERS = 0
        const val TYPE_COLLECTION = 1
    }
}
