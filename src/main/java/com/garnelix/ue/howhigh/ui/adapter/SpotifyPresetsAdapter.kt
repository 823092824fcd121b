/*
 * Shows a fixed list of four preset slots: the stored presets first, then add-preset rows or
 * disabled rows for the empty slots. The adapter owns the mutable preset list and changes it
 * itself on drag, swipe, removal and selection, reporting each change through the optional
 * ISpotifyPresetsCallback. isEditable decides how every row behaves: in edit mode rows get
 * checkboxes and drag handles, otherwise clicks and long-clicks go to the callback and a playback
 * indicator follows each preset's playback state. Setting the touch helper is needed before drag
 * handles can start a drag.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.onetouch.common.model.PresetItem
import com.garnelix.ue.boom.core.onetouch.spotify.SpotifyService
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewSpotifyPresetCandidateItemBinding
import com.garnelix.ue.howhigh.databinding.ViewSpotifyPresetDisabledItemBinding
import com.garnelix.ue.howhigh.databinding.ViewSpotifyPresetItemBinding
import com.garnelix.ue.howhigh.ui.ISpotifyPresetsCallback
import com.garnelix.ue.howhigh.ui.IndicatorDrawable
import com.garnelix.ue.howhigh.ui.PresetListTouchHelper

class SpotifyPresetsAdapter(
    private var presets: MutableList<PresetItem>,
    val spotifyService: SpotifyService
) : RecyclerView.Adapter<SpotifyPresetsAdapter.ViewHolder>(),
    PresetListTouchHelper.ActionCompletionContract {
    /**
     * Leaving edit mode clears every selection so checked state does not carry into the next edit
     * session; the full refresh then rebinds every row with the listeners for the new mode.
     */
    var isEditable = false
        set(value) {
            field = value
            if (!value) {
                presets.forEach { it.isSelected = false }
            }

            notifyDataSetChanged()
        }


    private val ADD_TYPE = 1
    private val DISABLED_TYPE = 2
    private var NORMAL_TYPE = 0

    /**
     * While null, pressing a drag handle does nothing.
     */
    private var touchHelper: ItemTouchHelper? = null

    /**
     * Every call on it is null-safe, so the adapter works before a callback is set.
     */
    private var presetsCallback: ISpotifyPresetsCallback? = null

    private fun onPresetsCheckedCountChanged() {
        presetsCallback?.onCheckedCountChanged()
    }

    fun setTouchHelper(touchHelper: ItemTouchHelper) {
        this.touchHelper = touchHelper
    }

    fun setPresetCallBack(callback: ISpotifyPresetsCallback) {
        this.presetsCallback = callback
    }

    override fun onItemMoved(oldPosition: Int, newPosition: Int) {
        // Blocks moves onto the add or disabled slots, so only real presets can be reordered.
        if (newPosition < presets.size) {
            val targetPosition = presets[oldPosition]
            presets.removeAt(oldPosition)
            presets.add(newPosition, targetPosition)
            presetsCallback?.onOrderChanged(presets)
            notifyItemMoved(oldPosition, newPosition)
        }
    }

    override fun onItemSwiped(position: Int) {
        val removedItem = presets[position]
        presets.removeAt(position)
        presetsCallback?.onItemRemoved(removedItem)
        // A full refresh is needed because the removal shifts later positions and changes the view
        // type of trailing slots, e.g. the last preset row becomes an add row.
        notifyDataSetChanged()
    }

    override fun getItemCount() = 4

    /**
     * Example with 2 presets: positions 0 and 1 are presets; when not editable, 2 is an add row
     * and 3 is disabled; in edit mode both 2 and 3 are add rows.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < presets.size -> NORMAL_TYPE
            isEditable || position == presets.size -> ADD_TYPE
            else -> DISABLED_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            ADD_TYPE -> {
                val listItemBinding = ViewSpotifyPresetCandidateItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

                AddPresetViewHolder(listItemBinding)
            }

            DISABLED_TYPE -> {
                val listItemBinding = ViewSpotifyPresetDisabledItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                StubViewHolder(listItemBinding)
            }

            else -> {
                val listItemBinding =
                    ViewSpotifyPresetItemBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    )

                PresetsViewHolder(listItemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        if (holder is PresetsViewHolder) {
            val presetItem = presets[position]
            holder.bind(presetItem, isEditable, position)
            if (isEditable) {
                holder.binding.root.setOnLongClickListener(null)

                // Toggling the checkbox fires the listener set in the holder's init, which stores
                // the selection and reports the new count.
                holder.itemView.setOnClickListener {
                    holder.binding.checkBox.isChecked = !presetItem.isSelected
                }

                // The drag starts on ACTION_DOWN. Returning false leaves the touch event
                // unconsumed.
                holder.binding.actionButton.setOnTouchListener { view, motionEvent ->
                    if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                        touchHelper?.startDrag(holder)
                    }
                    false
                }

            } else {
                holder.itemView.setOnClickListener(null)
                holder.itemView.setOnLongClickListener {
                    presetsCallback?.onItemSelected(
                        presetItem
                    )
                    true
                }
                holder.binding.actionButton.setOnTouchListener(null)
                holder.itemView.setOnClickListener {
                    presetsCallback?.onItemClicked(
                        presetItem
                    )
                }
            }
        }

        if (holder is AddPresetViewHolder) {
            holder.bind(position)
        }

        if (holder is StubViewHolder) {
            holder.bind(position)
        }
    }

    /**
     * The incoming list is copied, so later moves and removals here do not change the caller's
     * list.
     */
    fun updatePresets(updatedPresets: List<PresetItem>) {
        this.presets = updatedPresets.toMutableList()
        notifyDataSetChanged()
    }

    class StubViewHolder(
        val binding: ViewSpotifyPresetDisabledItemBinding
    ) : ViewHolder(binding.root) {
        /**
         * The label uses the 1-based slot number, e.g. position 3 shows 4.
         */
        fun bind(position: Int) {
            binding.playlistName.text = itemView.resources.getString(
                R.string.one_touch_spotify_playlist_number,
                position + 1
            )
        }
    }

    inner class AddPresetViewHolder(
        val binding: ViewSpotifyPresetCandidateItemBinding
    ) : ViewHolder(binding.root) {
        fun bind(position: Int) {
            binding.playlistName.text = itemView.resources.getString(
                R.string.one_touch_spotify_playlist_number,
                position + 1
            )

            binding.root.setOnClickListener {
                presetsCallback?.onOpenSourceAppClicked()
            }

            // INVISIBLE keeps the icon's space in the layout, while GONE removes the action from
            // it.
            if (isEditable) {
                binding.icon.visibility = View.INVISIBLE
                binding.action.visibility = View.GONE
            } else {
                binding.icon.visibility = View.VISIBLE
                binding.action.visibility = View.VISIBLE
            }
        }
    }

    open inner class PresetsViewHolder(
        val binding: ViewSpotifyPresetItemBinding
    ) : ViewHolder(binding.root) {

        /**
         * The listener is set once per holder and reads adapterPosition when the event fires, so
         * it always reaches the currently bound preset. The isEditable check matters because bind
         * sets the checkbox to checked in normal mode, which would otherwise mark presets as
         * selected.
         */
        init {
            binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
                if (isEditable) {
                    presets[adapterPosition].isSelected = isChecked
                    onPresetsCheckedCountChanged()
                }
            }
        }

        private val dynamicBar: IndicatorDrawable = IndicatorDrawable()
        private var playbackStateObserver: ((PresetItem.PlaybackState) -> Unit)? =
            null
        private var observedPreset: PresetItem? = null

        fun bind(presetItem: PresetItem, isEditable: Boolean, position: Int) {
            binding.playlistTitle.text = presetItem.preset.name
            binding.playlistTitle.isSelected = true

            if (isEditable) {
                binding.actionButton.visibility = View.VISIBLE
                binding.checkBox.isClickable = true
                binding.checkBox.isChecked = presetItem.isSelected
                binding.actionButton.setImageResource(R.drawable.ic_move_item)
                // Stops updates from the previously observed preset while in edit mode, where the
                // handle shows the move icon instead of the indicator.
                playbackStateObserver?.let { observedPreset?.disposeObserver(it) }
                return
            }

            binding.checkBox.isClickable = false
            binding.checkBox.isChecked = true
            binding.actionButton.apply {
                dynamicBar.start()
                setImageDrawable(dynamicBar)
            }

            // The current state is applied first, then the old subscription is disposed before
            // observing the new preset. Without this, a recycled holder would keep reacting to its
            // previous item.
            updateActionButton(presetItem.playbackState)
            playbackStateObserver?.let { observedPreset?.disposeObserver(it) }
            observedPreset = presetItem
            playbackStateObserver =
                presetItem.observePlaybackState(::updateActionButton)
        }

        /**
         * Only Playing shows the indicator. Paused and None hide it but keep its space.
         */
        fun updateActionButton(playbackState: PresetItem.PlaybackState) {
            binding.actionButton.visibility = when (playbackState) {
                PresetItem.PlaybackState.Playing -> View.VISIBLE
                else -> View.INVISIBLE
            }
        }
    }

    abstract class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * The preset whose id compareUri matches becomes Playing and every other becomes None. The
     * adapter itself is not notified here.
     */
    fun startPlayingPreset(id: String) {
        presets.forEach { presetItem ->
            presetItem.playbackState = if (spotifyService.compareUri(
                    presetItem.preset.id,
                    id
                )
            ) {
                PresetItem.PlaybackState.Playing
            } else {
                PresetItem.PlaybackState.None
            }
        }
    }

    /**
     * Matches an exact id or any preset id containing it, e.g. id "abc" matches a preset id
     * "x:y:abc". An empty id matches every preset.
     */
    fun pausePlayingPreset(id: String) {
        presets.forEach { presetItem ->
            presetItem.playbackState =
                if (presetItem.preset.id == id || presetItem.preset.id.contains(id)) {
                    PresetItem.PlaybackState.Paused
                } else {
                    PresetItem.PlaybackState.None
                }
        }
    }

    fun stopPlayingPresets() {
        presets.forEach { it.playbackState = PresetItem.PlaybackState.None }
        notifyDataSetChanged()
    }

    /**
     * Matching uses the item's equals. An item that isn't found leaves the list unchanged, but the
     * view still refreshes.
     */
    fun removeItem(info: PresetItem) {
        val removePosition = presets.indexOf(info)
        if (removePosition != -1) {
            presets.removeAt(removePosition)
        }
        notifyDataSetChanged()
    }
}
