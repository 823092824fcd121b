/*
 * Shows music categories as vertical rows, and each row holds a horizontal list of that category's
 * presets in its own MusicCategoryPlaylistsAdapter. Categories stay sorted by their position field
 * when the list is replaced and when one is added, and every change redraws the whole list. Each
 * bind builds a fresh nested adapter and records it by row position, so updateSelectedState can
 * pass a selected preset to every recorded adapter. Clicks inside the nested lists go to the
 * shared callback.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.MusicCategory
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.howhigh.databinding.ViewMusicCategoryBinding

class MusicCategoryAdapter(
    val callback: MusicCategoryPlaylistsAdapter.IMusicCategoryPlaylistsClick,
    val oneTouchMusic: OneTouchMusic,
) : RecyclerView.Adapter<MusicCategoryAdapter.MusicCategoryViewHolder>() {
    /**
     * updateItems replaces this by reference, so later addCategory calls append to the caller's
     * list.
     */
    private var categories: MutableList<MusicCategory> = mutableListOf()

    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Keyed by adapter position. Binding a row again overwrites its entry, and nothing here
     * removes entries.
     */
    private val playlistsAdapterList = mutableMapOf<Int, MusicCategoryPlaylistsAdapter>()

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): MusicCategoryViewHolder {
        val binding = ViewMusicCategoryBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        linearLayoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        return MusicCategoryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(categories: MutableList<MusicCategory>) {
        this.categories = categories
        // Sorts in place, which also reorders the caller's list. For example, positions 3, 1, 2
        // become 1, 2, 3.
        categories.sortWith { category1, category2 ->
            category1.position.compareTo(category2.position)
        }
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun addCategory(category: MusicCategory) {
        categories.add(category)
        // The list is sorted again after appending, so the new category sits where its position
        // field puts it and not at the end. sortWith is stable, so ties keep their insertion
        // order.
        categories.sortWith { category1, category2 ->
            category1.position.compareTo(category2.position)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        @NonNull holder: MusicCategoryViewHolder,
        position: Int,
    ) {
        holder.title.text = holder.binding.root.context?.let { categories[position].getName(it) }
        // A new horizontal layout manager and nested adapter are built on every bind, and the
        // holder's previous ones are not reused.
        holder.recyclerView.layoutManager = LinearLayoutManager(holder.recyclerView.context, RecyclerView.HORIZONTAL, false)
        val adapter =
            MusicCategoryPlaylistsAdapter(categories[position].presets, callback, oneTouchMusic = oneTouchMusic)
        holder.recyclerView.adapter = adapter
        // Recorded so that updateSelectedState reaches the adapter now shown for this row.
        playlistsAdapterList[position] = adapter
    }

    /**
     * Forwards the same preset to every nested adapter in the map, including entries whose
     * positions have not been rebound since the data changed.
     */
    fun updateSelectedState(preset: PresetItem) {
        playlistsAdapterList.values.forEach { adapter ->
            adapter.updateSelectedState(preset)
        }
    }

    class MusicCategoryViewHolder(val binding: ViewMusicCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val title: TextView = binding.musicCategoryText
        val recyclerView: RecyclerView = binding.musicCategoryRecyclerView
    }
}
