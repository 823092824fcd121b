/*
 * Shows tutorial pages as a ListAdapter over Tutorial enum constants, and each page displays its
 * constant's title and message string resources. The caller supplies the list of constants through
 * the ListAdapter's submitted list. DiffCallback compares constants by equality, so when a list is
 * resubmitted, rows move or change only when the constants themselves differ.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ItemTutorialBinding

class TutorialPagerAdapter :
    ListAdapter<TutorialPagerAdapter.Tutorial, TutorialPagerAdapter.TutorialViewHolder>(
        DiffCallback()
    ) {

    inner class TutorialViewHolder(
        private val binding: ItemTutorialBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * getItem reads from the currently submitted list at the bound position.
         */
        fun bind(position: Int) {
            binding.tvTitle.setText(getItem(position).titleRes)
            binding.tvMessage.setText(getItem(position).messageRes)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialViewHolder {
        val binding = ItemTutorialBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return TutorialViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TutorialViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Each constant pairs the string resource ids for one page's title and message.
     */
    enum class Tutorial(
        val titleRes: Int, val messageRes: Int
    ) {
        POWER(R.string.tutorial_power_title, R.string.tutorial_power_message),
        OUTDOOR(R.string.tutorial_outdoor_title, R.string.tutorial_outdoor_message),
        MEGAPHONE(R.string.tutorial_megaphone_title, R.string.tutorial_megaphone_message),
        CHANNEL(R.string.tutorial_source_title, R.string.tutorial_source_message),
        PARTY_UP(R.string.tutorial_party_up_title, R.string.tutorial_party_up_message),
        EQ(R.string.tutorial_eq_title, R.string.tutorial_eq_message),
    }

    /**
     * Enum constants are singletons with fixed fields, so equality serves as both identity and
     * content check, and an unchanged constant never redraws on resubmission.
     */
    private class DiffCallback : DiffUtil.ItemCallback<Tutorial>() {
        override fun areItemsTheSame(oldItem: Tutorial, newItem: Tutorial): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Tutorial, newItem: Tutorial): Boolean {
            return oldItem == newItem
        }
    }
}
