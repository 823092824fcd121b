/*
 * Feeds help menu entries to an AdapterView and keeps every entry as a string. updateHelpItems
 * stores HelpMenu constant names, and getView turns each one back into its constant through
 * getMenuItem to show its localized title. Strings that match no constant, such as those given to
 * updateItems, are shown as they are. Row views are reused through a holder kept in the view tag.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.garnelix.ue.howhigh.databinding.ViewHelpMenuItemBinding
import com.garnelix.ue.howhigh.model.HelpMenu

/**
 * Adapter to show the help menu items
 * @constructor
 */
class HelpMenuAdapter : BaseAdapter() {

    private var menu = arrayListOf<String>()

    override fun getView(
        position: Int, savedView: View?, parent: ViewGroup
    ): View {
        // A recycled view already carries its holder in its tag; otherwise a new row is inflated
        // and its holder is stored there for later reuse.
        var convertView = savedView
        val holder: ViewHolder
        if (convertView != null) {
            holder = convertView.tag as ViewHolder
        } else {
            val binding = ViewHelpMenuItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            convertView = binding.root
            holder = ViewHolder(binding)
            convertView.tag = holder
        }
        getMenuItem(position)?.let {
            holder.title.text = parent.context.getText(it.nameResId)
            // Only the SUPPORT entry shows its divider. Every other row hides it, which also
            // clears a divider left on a recycled view.
            holder.binding.divider.isVisible = it == HelpMenu.SUPPORT
        } ?: run {
            holder.title.text = getItem(position)
            holder.binding.divider.isGone = true
        }
        return convertView
    }

    override fun getCount(): Int = menu.size

    override fun getItem(position: Int): String = menu[position]

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Update Help Items
     *
     * @param updatedMenuItems List<[HelpMenu]>
     */
    fun updateHelpItems(updatedMenuItems: List<HelpMenu>) {
        menu.clear()
        // Stores the constant names, such as "SUPPORT", which getMenuItem later turns back into
        // HelpMenu values.
        val valuesArray = updatedMenuItems.map { it.name }
        menu.addAll(valuesArray)
        notifyDataSetChanged()
    }

    fun updateItems(items: List<String>) {
        menu.clear()
        menu.addAll(items)
    }

    /**
     * Get menu item from name
     *
     * @param position Int
     * @return [HelpMenu]?
     */
    fun getMenuItem(position: Int): HelpMenu? = try {
        // valueOf matches only an exact constant name and throws IllegalArgumentException for any
        // other string, which becomes null here.
        HelpMenu.valueOf(getItem(position))
    } catch (e: IllegalArgumentException) {
        null
    }


    /**
     * View holder for a help menu item
     *
     * @constructor
     *
     * @param binding [ViewHelpMenuItemBinding]
     */
    class ViewHolder(var binding: ViewHelpMenuItemBinding) {
        val title: TextView = binding.title
    }

}
