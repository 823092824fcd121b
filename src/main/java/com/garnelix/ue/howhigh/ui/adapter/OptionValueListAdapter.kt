/*
 * Renders one option's values as tappable chips, each showing its text and selected state and
 * struck through when unavailable. Taps go straight to the constructor callback with the tapped
 * value. setOptionList replaces all values and redraws them.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.databinding.ViewOptionValueItemBinding
import com.garnelix.ue.howhigh.model.OptionValueUi

class OptionValueListAdapter(val onOptionClicked: (OptionValueUi) -> Unit) :
    RecyclerView.Adapter<OptionValueListAdapter.OptionViewHolder>() {

    private val options = mutableListOf<OptionValueUi>()

    inner class OptionViewHolder(val binding: ViewOptionValueItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(option: OptionValueUi) {

            // The listener is replaced on each bind, so a recycled view reports the value it
            // currently shows.
            binding.variantContainer.setOnClickListener {
                onOptionClicked.invoke(option)
            }

            with(binding) {
                value.text = option.value
                value.isSelected = option.isSelected
                variantContainer.isSelected = option.isSelected
                // The strike-through flag is both set and cleared, because a recycled view may
                // still carry it from an earlier unavailable value. The bitwise or/and leaves the
                // other paint flags untouched.
                if (!option.isAvailable) {
                    binding.value.paintFlags = binding.value.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    binding.value.paintFlags = binding.value.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = ViewOptionValueItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return OptionViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        holder.bind(options[position])
    }

    fun setOptionList(variants: List<OptionValueUi>) {
        options.clear()
        options.addAll(variants)
        notifyDataSetChanged()
    }
}
