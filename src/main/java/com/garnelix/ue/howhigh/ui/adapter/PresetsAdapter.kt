/*
 * Shows a list of presets and, outside edit mode, one extra "add" row at the end. The playback
 * methods rewrite each item's state and refresh the whole list. Binding then picks the action
 * button's icon and size from that state and the edit flag. In edit mode rows show checkboxes, a
 * tap toggles the checkbox, and pressing the action button starts a drag through the helper given
 * to setTouchHelper. Moves and swipes reorder or drop items in the backing list and are reported
 * to the callback given to setPresetCallBack; leaving edit mode clears all selections.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.dpToPx
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.common.MusicService
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.common.model.PresetType
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewPresetAddItemBinding
import com.garnelix.ue.howhigh.databinding.ViewPresetItemBinding
import com.garnelix.ue.howhigh.ui.IPresetsCallback
import com.garnelix.ue.howhigh.ui.IndicatorDrawable
import com.garnelix.ue.howhigh.ui.PresetListTouchHelper

class PresetsAdapter(
        private var presets: MutableList<PresetItem>,
        val oneTouchMusic: OneTouchMusic,
        val amazonService: AmazonService
) : RecyclerView.Adapter<PresetsAdapter.ViewHolder>(), PresetListTouchHelper.ActionCompletionContract {

    /**
     * View type ids: the add row uses 1 and preset rows use 0.
     */
    private val ADD_TYPE = 1
    private var NORMAL_TYPE = 0
    /**
     * Until setTouchHelper is called, pressing the action button in edit mode starts no drag.
     */
    private var touchHelper: ItemTouchHelper? = null
    /**
     * Receives order, removal, selection, click and add events; while it is null those events are
     * dropped.
     */
    private var presetsCallback: IPresetsCallback? = null
    private fun onPresetsCheckedCountChanged() {
        presetsCallback?.onCheckedCountChanged()
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper) {
        this.touchHelper = touchHelper
    }

    fun setPresetCallBack(presetsCallback: IPresetsCallback) {
        this.presetsCallback = presetsCallback
    }

    /**
     * Removes the item at oldPosition and inserts it at newPosition, so moving 0 to 2 in [A, B, C]
     * gives [B, C, A]. The callback gets the reordered list before the view is notified.
     */
    override fun onItemMoved(oldPosition: Int, newPosition: Int) {
        val item = presets[oldPosition]

        presets.removeAt(oldPosition)
        presets.add(newPosition, item)
        presetsCallback?.onOrderChanged(presets)
        notifyItemMoved(oldPosition, newPosition)
    }

    /**
     * Drops the swiped item from the list and the view, then hands that item to the callback.
     */
    override fun onItemSwiped(position: Int) {
        val item = presets[position]
        presets.removeAt(position)
        notifyItemRemoved(position)
        presetsCallback?.onItemRemoved(item)
    }

    /**
     * Adds one row for the add row outside edit mode, so 3 presets give 4 rows normally and 3
     * while editing.
     */
    override fun getItemCount(): Int {
        return presets.size + (if (!isEditable) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        // Only the row just past the last preset is the add row, and that row exists only when not
        // editable.
        if (position == presets.size) return ADD_TYPE
        return NORMAL_TYPE
    }

    open inner class PresetsViewHolder(val binding: ViewPresetItemBinding) : ViewHolder(binding.root) {
        /**
         * Each holder keeps its own indicator drawable, reused across binds and started or stopped
         * by playback state.
         */
        private val dynamicBar = IndicatorDrawable()

        init {
            // Fires whenever isChecked changes, including when bind sets it. It writes the state
            // into the preset at the holder's current position and reports that the checked count
            // may have changed.
            binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                presets[adapterPosition].isSelected = isChecked
                onPresetsCheckedCountChanged()
            }
        }

        fun bind(presetItem: PresetItem, isEditable: Boolean) {
            binding.playlistTitle.text = presetItem.preset.name
            // Radio, flow, artist and podcast presets hide the track count. Other types show it,
            // using a separate string when the count is zero.
            when (presetItem.preset.type) {
                PresetType.Radio, PresetType.Flow, PresetType.Artist, PresetType.Podcast -> {
                    binding.playlistTracksCount.visibility = View.GONE
                }
                else -> {
                    binding.playlistTracksCount.visibility = View.VISIBLE
                    if (presetItem.preset.tracksCount == 0) {
                        binding.playlistTracksCount.text = itemView.context.getString(R.string.presets_empty_playlist)
                    } else {
                        binding.playlistTracksCount.text = itemView.context.getString(R.string.presets_songs_count, presetItem.preset.tracksCount)
                    }
                }
            }

            // The current service's icon resource goes along with the image URL; it is null when
            // no service is current.
            MusicService.loadImageFromURL(itemView.context, presetItem.preset.imageURL, binding.albumImage, oneTouchMusic.currentMusicService?.service?.serviceIconRes)


            // Edit mode shows the checkbox and a move icon, at wrap-content width and 32dp height.
            if (isEditable) {
                binding.checkBox.visibility = View.VISIBLE
                binding.checkBox.isChecked = presetItem.isSelected
                binding.actionButton.setImageResource(R.drawable.ic_move_item)
                val params = binding.actionButton.layoutParams as ConstraintLayout.LayoutParams
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = dpToPx(32f, App.instance.applicationContext).toInt()
            } else {
                binding.checkBox.visibility = View.GONE
                // Outside edit mode the button shows the running indicator while playing and the
                // stopped indicator at 4dp height while paused. Otherwise it shows a play icon at
                // 32dp. The indicator widths add 7dp or 8dp to the drawable's own width.
                if (presetItem.playbackState == PresetItem.PlaybackState.Playing) {
                    dynamicBar.start()
                    binding.actionButton.setImageDrawable(dynamicBar)
                    val params = binding.actionButton.layoutParams as ConstraintLayout.LayoutParams
                    params.width = dynamicBar.width + dpToPx(7f, App.instance.applicationContext).toInt()
                    params.height = dynamicBar.height
                } else if (presetItem.playbackState == PresetItem.PlaybackState.Paused) {
                    dynamicBar.stop()
                    binding.actionButton.setImageDrawable(dynamicBar)
                    val params = binding.actionButton.layoutParams as ConstraintLayout.LayoutParams
                    params.width = dynamicBar.width + dpToPx(8f, App.instance.applicationContext).toInt()
                    params.height = dpToPx(4f, App.instance.applicationContext).toInt()
                } else {
                    binding.actionButton.setImageResource(R.drawable.ic_play)
                    val params = binding.actionButton.layoutParams as ConstraintLayout.LayoutParams
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    params.height = dpToPx(32f, App.instance.applicationContext).toInt()
                }
            }
        }

    }

    /**
     * Holder for the add row; its click is wired in onBindViewHolder.
     */
    class AddViewHolder(binding: ViewPresetAddItemBinding) : ViewHolder(binding.root)

    /**
     * Common base so a single adapter type parameter covers both row kinds.
     */
    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Picks the layout from the view type returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == ADD_TYPE) {
            val binding = ViewPresetAddItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AddViewHolder(binding)
        } else {
            val binding = ViewPresetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PresetsViewHolder(binding)
        }
    }

    /**
     * Holders are reused, so each bind resets the listeners on both the item view and the action
     * button. This keeps listeners from the other mode from lingering.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position != presets.size && holder is PresetsViewHolder) {
            holder.bind(presets[position], isEditable)
        }
        if (holder is PresetsViewHolder) {
            val item = presets[position]
            holder.bind(item, isEditable)

            if (isEditable) {
                holder.itemView.setOnLongClickListener(null)
                // Toggles through the checkbox so that its change listener updates the item and
                // notifies the callback.
                holder.itemView.setOnClickListener {
                    holder.binding.checkBox.isChecked = !item.isSelected
                }
                // The drag starts on the first finger down. Returning false lets the touch
                // continue to the view's normal handling.
                holder.binding.actionButton.setOnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        touchHelper?.startDrag(holder)
                    }
                    false
                }
            } else {
                holder.itemView.setOnClickListener(null)
                // A long press reports the item as selected, and returning true consumes the
                // press.
                holder.itemView.setOnLongClickListener {
                    presetsCallback?.onItemSelected(item)
                    true
                }
                holder.binding.actionButton.setOnTouchListener(null)
                holder.binding.actionButton.setOnClickListener {
                    presetsCallback?.onItemClicked(item)
                }
            }
        }

        if (holder is AddViewHolder) {
            holder.itemView.setOnClickListener {
                presetsCallback?.onAddClicked()
            }
        }

    }

    /**
     * Changing edit mode changes the row count and every row's layout, so the whole list is
     * refreshed. Turning it off also unchecks all presets.
     */
    var isEditable: Boolean = false
        set(value) {
            field = value
            if (!value) {
                presets.forEach { it.isSelected = false }
            }
            notifyDataSetChanged()
        }

    /**
     * Copies the given list, so later moves and removals leave the caller's list untouched.
     */
    fun updatePresets(updatedPresets: List<PresetItem>) {
        presets = updatedPresets.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Marks presets with a matching id as playing and every other preset as None, then rebinds all
     * rows.
     */
    fun startPlayingPreset(id: String) {
        presets.forEach {
            it.playbackState = if (it.preset.id == id) PresetItem.PlaybackState.Playing else PresetItem.PlaybackState.None
        }
        notifyDataSetChanged()
    }

    /**
     * Same as startPlayingPreset but marks the match as paused.
     */
    fun pausePlayingPreset(id: String) {
        presets.forEach {
            it.playbackState = if (it.preset.id == id) PresetItem.PlaybackState.Paused else PresetItem.PlaybackState.None
        }
        notifyDataSetChanged()
    }

    fun stopPlayingPresets() {
        presets.forEach {
            it.playbackState = PresetItem.PlaybackState.None
        }
        notifyDataSetChanged()
    }

    /**
     * Finds the item by equality and does nothing when it is absent.
     */
    fun removeItem(info: PresetItem) {
        val index = presets.indexOf(info)
        if (index != -1) {
            presets.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
