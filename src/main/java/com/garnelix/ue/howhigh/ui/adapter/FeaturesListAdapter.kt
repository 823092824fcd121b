/*
 * Lists product features with a title, a description and an image, and the arrow icon in each row
 * shows or hides its description. setFeaturesList keeps its own copy of the features and redraws
 * only when the new list differs. Each bind fills the row and sets up the toggle.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.shopify.model.Feature
import com.garnelix.ue.howhigh.databinding.ViewFeatureItemBinding
import com.garnelix.ue.howhigh.utils.loadImage

/**
 * Recycler View Adapter to show product features
 *
 * @constructor
 */
class FeaturesListAdapter :
    RecyclerView.Adapter<FeaturesListAdapter.FeatureViewHolder>() {

    private val features = arrayListOf<Feature>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeatureViewHolder {
        val viewHolder = ViewFeatureItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )

        return FeatureViewHolder(viewHolder)
    }

    override fun getItemCount(): Int = features.size

    override fun onBindViewHolder(holder: FeatureViewHolder, position: Int) {
        holder.bind(features[position])
    }

    /**
     * Update Features List
     *
     * @param features List<[Feature]>
     */
    fun setFeaturesList(features: List<Feature>) {
        // ArrayList equality compares the elements one by one in order, so passing equal features
        // in the same order skips the redraw.
        if (this.features != features) {
            this.features.clear()
            this.features.addAll(features)
            notifyDataSetChanged()
        }
    }

    /**
     * Recycler View Holder for adapter
     *
     * @constructor
     *
     * @param binding
     */
    inner class FeatureViewHolder(val binding: ViewFeatureItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Binds feature to the view
         * @param feature [Feature]
         */
        fun bind(
            feature: Feature
        ) {
            binding.title.text = feature.message
            binding.description.text = feature.description
            binding.image.loadImage(feature.imageUrl, binding.root.context)
            // The icon turns 180 degrees while the description is shown and back to 0 when it is
            // hidden. The toggle reads the current visibility, so it starts from whatever state
            // the row view is in.
            binding.icExpand.setOnClickListener {
                binding.description.isVisible = !binding.description.isVisible
                if (binding.description.isVisible) {
                    binding.icExpand.rotation = 180f
                } else {
                    binding.icExpand.rotation = 0f
                }
            }
        }
    }
}
