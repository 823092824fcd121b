/*
 * Shows playlist presets in a RecyclerView, either all as compact rows or all as large featured
 * cards, chosen by the isFeatured flag fixed at construction. getItemViewType returns one type for
 * every position, onCreateViewHolder inflates the matching binding, and onBindViewHolder fills in
 * the artwork, selection icon and Flow badge. It then wires a click that calls the callback's add
 * or remove method according to the preset's current isSelected flag. The adapter never changes
 * isSelected itself, so callers update their items and then call updateItems or
 * updateSelectedState to redraw the icons.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garnelix.ue.boom.core.onetouch.common.MusicService
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewPlaylistAddBigBinding
import com.garnelix.ue.howhigh.databinding.ViewPlaylistAddBinding

class MusicCategoryPlaylistsAdapter(private var playlists: List<PresetItem> = mutableListOf(),
                                    val callback: IMusicCategoryPlaylistsClick,
                                    val isFeatured: Boolean = false,
                                    val oneTouchMusic: OneTouchMusic) :
    RecyclerView.Adapter<MusicCategoryPlaylistsAdapter.ViewHolder>() {

    /**
     * These are the two view type ids; onCreateViewHolder treats any value other than REGULAR as
     * FEATURED.
     */
    companion object {
        const val REGULAR = 0
        const val FEATURED = 1
    }

    /**
     * Keeps the reference it is given rather than copying, and redraws every row because no diff
     * is computed.
     */
    fun updateItems(items: List<PresetItem>) {
        playlists = items
        notifyDataSetChanged()
    }

    /**
     * A shared base lets one adapter hold both holder kinds; onBindViewHolder picks the binding by
     * checking the concrete subclass.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class RegularMusicCategoryViewHolder(val binding: ViewPlaylistAddBinding,
                                         val oneTouchMusic: OneTouchMusic) :
        ViewHolder(binding.root) {
        private val playlistArt = binding.playlistImageArt
        private val playlistArtRounded = binding.playlistRoundedImageArt
        private val featuredFlowLayout = binding.flowLayout
        val playlistTitle = binding.playlistTitle
        val playlistDescription = binding.playlistDescription
        val addIcon = binding.addIcon
        val addLayout = binding.addLayout

        fun bind(playlist: PresetItem) {
            // Artists get the rounded image view and every other type gets the square one; the
            // current service's icon resource is passed along, or null when no service is active.
            if (playlist.preset.type == PresetType.Artist) {
                MusicService.loadRoundedImageFromURL(binding.root.context,
                    playlist.preset.imageURL,
                    playlistArtRounded,
                    oneTouchMusic.currentMusicService?.service?.serviceIconRes)
            } else {
                MusicService.loadImageFromURL(binding.root.context,
                    playlist.preset.imageURL,
                    playlistArt,
                    oneTouchMusic.currentMusicService?.service?.serviceIconRes)
            }

            playlistTitle.text = playlist.preset.name
            // A null description clears the text, so a recycled row never shows another
            // playlist's description.
            playlistDescription.text = playlist.description ?: ""

            // A check marks an already added preset and a plus marks one not yet added, which
            // matches the remove or add call made on click.
            if (playlist.isSelected) {
                addIcon.setImageResource(R.drawable.ic_check_black)
            } else {
                addIcon.setImageResource(R.drawable.ic_add)
            }

            // Both branches set visibility, so a recycled row never keeps the Flow badge of an
            // earlier preset.
            if (playlist.preset.type == PresetType.Flow) {
                featuredFlowLayout.visibility = View.VISIBLE
            } else {
                featuredFlowLayout.visibility = View.GONE
            }
        }
    }

    class FeaturedMusicCategoryViewHolder(val binding: ViewPlaylistAddBigBinding,
                                          val oneTouchMusic: OneTouchMusic) :
        ViewHolder(binding.root) {
        private val featuredPlaylistArt = binding.featuredPlaylistImageArt
        val featuredAddIcon = binding.featuredAddIcon
        val featuredAddLayout = binding.featuredAddLayout
        val featuredFlowLayout = binding.featuredFlowLayout
        /**
         * Featured cards show only the artwork, the selection icon and the Flow badge, with no
         * title or description; every type, Artist included, gets square artwork.
         */
        fun bind(playlist: PresetItem) {
            MusicService.loadImageFromURL(itemView.context,
                playlist.preset.imageURL,
                featuredPlaylistArt,
                oneTouchMusic.currentMusicService?.service?.serviceIconRes)
            if (playlist.isSelected) {
                featuredAddIcon.setImageResource(R.drawable.ic_check_black)
            } else {
                featuredAddIcon.setImageResource(R.drawable.ic_add)
            }


            if (playlist.preset.type == PresetType.Flow) {
                featuredFlowLayout.visibility = View.VISIBLE
            } else {
                featuredFlowLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Matching is by preset id, not object equality, so a copied PresetItem still finds its row,
     * and every row with that id is redrawn, for example both position 2 and position 5. This
     * method only redraws, so the list entry's isSelected must already be updated.
     */
    fun updateSelectedState(preset: PresetItem) {
        playlists.forEachIndexed { index: Int, playlist: PresetItem ->
            if (playlist.preset.id == preset.preset.id)
                notifyItemChanged(index)
        }
    }

    /**
     * Every position returns the same type, so one list never mixes rows and cards.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isFeatured) {
            FEATURED
        } else {
            REGULAR
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == REGULAR) {
            val binding = ViewPlaylistAddBinding.inflate(layoutInflater, parent, false)
            return RegularMusicCategoryViewHolder(binding = binding, oneTouchMusic)
        } else {
            val binding = ViewPlaylistAddBigBinding.inflate(layoutInflater, parent, false)
            return FeaturedMusicCategoryViewHolder(binding = binding, oneTouchMusic)
        }

    }

    override fun getItemCount(): Int {
        return playlists.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is RegularMusicCategoryViewHolder) {
            holder.bind(playlist = playlists[position])
            // isSelected is read when the click happens, not at bind time, so a state changed
            // after binding still sends the matching remove or add call.
            holder.itemView.setOnClickListener {
                if (playlists[position].isSelected) {
                    callback.onPresetRemoveClick(preset = playlists[position])
                } else {
                    callback.onPresetAddClick(preset = playlists[position])
                }
            }
        }

        if (holder is FeaturedMusicCategoryViewHolder) {
            holder.bind(playlist = playlists[position])

            holder.itemView.setOnClickListener {
                if (playlists[position].isSelected) {
                    callback.onPresetRemoveClick(preset = playlists[position])
                } else {
                    callback.onPresetAddClick(preset = playlists[position])
                }
            }
        }
    }

    /**
     * Receives the tapped item, and which method fires depends only on that item's isSelected
     * flag.
     */
    interface IMusicCategoryPlaylistsClick {
        fun onPresetRemoveClick(preset: PresetItem)
        fun onPresetAddClick(preset: PresetItem)
    }
}
