/*
 * Shows EQ choices in a RecyclerView: the fixed DefaultEQSettings entries come first, then the
 * presets in eqRepository.multiCustomSupportedPresets. getItemCount, bind and the click handler
 * all split positions at defaultEQSettings.size, so rows map the same way everywhere. Clicks go to
 * the single callback set through addCallback.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.boom.core.eq.EQPreset
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewMcEqSavedProfileListBinding

class MCEQSavedProfileListAdapter(
    val eqRepository: EQPresetStorage,
) : RecyclerView.Adapter<MCEQSavedProfileListAdapter.MCEQSavedProfileListVH>() {

    /**
     * Only one listener is kept, and while it is null, row clicks do nothing.
     */
    private var profileCallback: IMCEqSavedProfileCallback? = null

    /**
     * Replaces any earlier callback instead of adding another.
     */
    fun addCallback(callback: IMCEqSavedProfileCallback) {
        profileCallback = callback
    }

    /**
     * Its size is the offset where saved presets begin in the adapter positions.
     */
    private val defaultEQSettings = DefaultEQSettings.values().toList()

    /**
     * Example: one default entry and three presets give four rows.
     */
    override fun getItemCount(): Int {
        return defaultEQSettings.size +
            eqRepository.multiCustomSupportedPresets.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): MCEQSavedProfileListVH {
        return MCEQSavedProfileListVH(
            ViewMcEqSavedProfileListBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
            parent.context,
        )
    }

    override fun onBindViewHolder(holder: MCEQSavedProfileListVH, position: Int) {
        holder.bind(position)

        // The handler uses the position given to this bind call. Rows below the default count
        // dispatch by enum entry. Other rows pass the preset at the offset index: with one default
        // entry, position 2 passes preset index 1.
        holder.view.setOnClickListener {
            if (position < defaultEQSettings.size) {
                when (defaultEQSettings[position]) {
                    DefaultEQSettings.CUSTOM_EQ -> profileCallback?.onCustomEqClicked()
                }
            } else {
                profileCallback?.onSavedProfileClicked(
                    eqRepository.multiCustomSupportedPresets[position - defaultEQSettings.size]
                )
            }
        }
    }

    inner class MCEQSavedProfileListVH(
        val binding: ViewMcEqSavedProfileListBinding,
        val context: Context,
    ) : RecyclerView.ViewHolder(binding.root) {

        val view: TextView = binding.profileView

        fun bind(position: Int) {
            binding.profileView.text = if (position < defaultEQSettings.size) {
                context.resources.getString(defaultEQSettings[position].nameRes)
            } else {
                eqRepository.multiCustomSupportedPresets[position - defaultEQSettings.size].name!!
            }
        }
    }

    /**
     * Each entry adds a row ahead of the presets, but the when in onBindViewHolder has a branch
     * only for CUSTOM_EQ.
     */
    private enum class DefaultEQSettings(@StringRes val nameRes: Int) {
        CUSTOM_EQ(R.string.mc_eq_smart_setting_custom_eq),
    }

    interface IMCEqSavedProfileCallback {
        fun onCustomEqClicked()
        fun onSavedProfileClicked(profile: EQPreset)
    }
}
