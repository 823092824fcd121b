/*
 * Shows a vertical list of option groups. Each row is labelled with the option's name plus its
 * selected value and holds a nested, flex-wrapped list of that option's values. setOptionList
 * replaces the whole list and redraws every row. A tap on any value reaches the constructor
 * callback together with the option that value belongs to.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.garnelix.ue.howhigh.databinding.ViewOptionItemBinding
import com.garnelix.ue.howhigh.model.OptionUi
import com.garnelix.ue.howhigh.model.OptionValueUi

class OptionListAdapter(val onOptionClicked: (OptionValueUi, OptionUi) -> Unit) :
    RecyclerView.Adapter<OptionListAdapter.OptionViewHolder>() {

    private val options = mutableListOf<OptionUi>()

    inner class OptionViewHolder(val binding: ViewOptionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(option: OptionUi) {
            // Wraps the outer callback so the nested adapter, which only knows the tapped value,
            // also reports its parent option.
            val onOptionVariantClicked: (OptionValueUi) -> Unit = {
                onOptionClicked.invoke(it, option)
            }
            with(binding) {
                val label = StringBuilder()
                label.append(option.name)
                // Adds a separator unless the name already ends with a colon. For example, "Size"
                // with "M" selected gives "Size: M", while "Size:" gives "Size:M". An empty name
                // gets no separator.
                if (option.name.isNotEmpty() && option.name.last() != ':') {
                    label.append(": ")
                }
                // Only the first selected value is shown; if none is selected, the label is just
                // the name.
                val selectedOptionValue = option.values.firstOrNull{ optionValue -> optionValue.isSelected }
                selectedOptionValue?.let { selectedValue ->
                    label.append(selectedValue.value)
                }

                tvOptionName.text = label.toString()
                val optionValues = option.values
                // A fresh layout manager and adapter are built on every bind, so a recycled row
                // shows only the values of the option it is now bound to.
                val layoutManager = FlexboxLayoutManager(binding.root.context)
                layoutManager.flexDirection = FlexDirection.ROW
                layoutManager.justifyContent = JustifyContent.FLEX_START
                rvOptionValues.layoutManager = layoutManager

                rvOptionValues.apply {
                    adapter = OptionValueListAdapter(onOptionVariantClicked).apply {
                        setOptionList(optionValues)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val binding = ViewOptionItemBinding.inflate(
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

    fun setOptionList(variants: List<OptionUi>) {
        options.clear()
        options.addAll(variants)
        // Without item positions, the whole list is treated as changed and every visible row is
        // rebound.
        notifyDataSetChanged()
    }
}
