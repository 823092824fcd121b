/*
 * Pages through equalizer presets, with each row drawing a five-band equalizer view from an
 * EqualizerUIData profile, plus its name and an optional check mark. Callers use the four-argument
 * submitList, which stores the selected index and the mark flag, hands the list to ListAdapter and
 * then forces every row to rebind, so onBindViewHolder reads those fields fresh. The public fields
 * such as customEqEnabled, isSelectedNameVisible and nameClickListener are read only during bind,
 * so a change shows after the next rebind. Band edits in any row are forwarded unchanged to the
 * single listener given to the constructor.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.databinding.ItemEqualizerBinding
import com.garnelix.ue.howhigh.model.EqualizerUIData
import com.garnelix.ue.howhigh.ui.view.EqualizerRDView

class EQViewPagerAdapter(
    private val maxValue: Int,
    private val labelMaxValue: Int,
    private val eqListener: EqualizerRDView.IEQListener
) : ListAdapter<EqualizerUIData, EQViewPagerAdapter.EqualizerPresetsViewHolder>(DiffCallback()) {

    var deviceType: DeviceType? = null
    var customEqEnabled = false
    var nameClickListener: View.OnClickListener? = null
    var isSelectedNameVisible = true
    var showSuccessMark = true

    private var firstTimeAttached: Boolean = true
    /**
     * -1 matches no position, so no row gets a check mark until a selected index is submitted.
     */
    private var selectedIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EqualizerPresetsViewHolder {
        val binding =
            ItemEqualizerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EqualizerPresetsViewHolder(
            binding,
            maxValue,
            labelMaxValue,
            eqListener
        )
    }

    /**
     * For example, with selectedIndex 2 and showSuccessMark true only the third row shows the
     * mark; with showSuccessMark false no row does.
     */
    override fun onBindViewHolder(holder: EqualizerPresetsViewHolder, position: Int) =
        holder.bind(position, showSuccessMark && position == selectedIndex)


    /**
     * showSuccessMark defaults to false, so a call that omits it clears any check mark shown
     * before.
     */
    fun submitList(list: List<EqualizerUIData>, firstTime: Boolean, selectedIndex: Int, showSuccessMark: Boolean = false) {
        this.firstTimeAttached = firstTime
        this.selectedIndex = selectedIndex
        this.showSuccessMark = showSuccessMark
        submitList(list)
        // Rebinds all rows even when the diff finds no change, because selectedIndex and
        // showSuccessMark can change while the items stay equal.
        notifyDataSetChanged()
    }

    private class DiffCallback : DiffUtil.ItemCallback<EqualizerUIData>() {

        override fun areItemsTheSame(oldItem: EqualizerUIData, newItem: EqualizerUIData): Boolean {
            // Items are matched by setting and profile; the name is not part of their identity.
            return oldItem.setting == newItem.setting && oldItem.profile == newItem.profile
        }

        override fun areContentsTheSame(
            oldItem: EqualizerUIData, newItem: EqualizerUIData
        ): Boolean {
            // Returning false marks every matched item as changed, so it is always rebound after a
            // diff.
            return false
        }

    }

    inner class EqualizerPresetsViewHolder(
        private val binding: ItemEqualizerBinding,
        private val maxValue: Int,
        private val labelMaxValue: Int,
        private val listener: EqualizerRDView.IEQListener
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int, showSuccessMark: Boolean) {
            val eqProfile = currentList[position].profile
            val name = currentList[position].name
            binding.tvPresetName.text = name
            binding.tvPresetName.setOnClickListener(nameClickListener)
            binding.tvPresetName.visibility = if(isSelectedNameVisible) View.VISIBLE else View.INVISIBLE

            if (showSuccessMark) {
                binding.lottieMark.setAnimation("eqanimations/check_mark_animation.json")
                // Progress 1 with no repeats shows the finished mark as a still frame instead of
                // playing the animation.
                binding.lottieMark.progress = 1f
                binding.lottieMark.repeatCount = 0
                binding.lottieMark.visibility = View.VISIBLE
            } else {
                binding.lottieMark.visibility = View.INVISIBLE
            }

            binding.viewEqualizer.equalizerDelta = maxValue
            binding.viewEqualizer.setLabelMaxValue(labelMaxValue)
            // The bands can be dragged only while customEqEnabled is true at bind time.
            binding.viewEqualizer.isEnabled = customEqEnabled
            binding.viewEqualizer.setEQBands(
                eqProfile.bass,
                eqProfile.midBass,
                eqProfile.mid,
                eqProfile.midTreble,
                eqProfile.treble,
                false
            )
            // A new wrapper is set on every bind, which replaces any listener left from the row's
            // earlier binding.
            binding.viewEqualizer.setEQListener(object : EqualizerRDView.IEQListener {
                override fun onEQbandsChanged(
                    bass: Int,
                    midBass: Int,
                    mid: Int,
                    midTreble: Int,
                    treble: Int
                ) {
                    listener.onEQbandsChanged(bass, midBass, mid, midTreble, treble)
                }

                override fun onFinishBandsChanging() {
                    listener.onFinishBandsChanging()
                }
            })
        }
    }

}
