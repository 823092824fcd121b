/*
 * Shows each available music service as a MusicServiceButton and reports taps through
 * onMusicServiceSelect. The caller sets activeMusicService, and that field decides both the view
 * type and the active styling, so the active service's holder is kept apart from the inactive
 * ones. Setting the field does not notify the adapter by itself.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.di.getCurrentBuildServices
import com.garnelix.ue.howhigh.ui.view.MusicServiceButton

class MusicServicesAdapter(
    private val list: List<MusicServiceType>,
    private val onMusicServiceSelect: (MusicServiceType) -> Unit
) : RecyclerView.Adapter<MusicServicesAdapter.MusicServiceViewHolder>() {

    /**
     * Compared by equality with the list entries; null means no button is active.
     */
    var activeMusicService: MusicServiceType? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicServiceViewHolder {
        val view = MusicServiceButton(parent.context)
        return MusicServiceViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    /**
     * For example, with three services and the second one active, the types are 0, 1, 0.
     */
    override fun getItemViewType(position: Int): Int = if (list[position] == activeMusicService) 1 else 0

    override fun onBindViewHolder(holder: MusicServiceViewHolder, position: Int) {
        list[position].let {
            holder.bind(it, it == activeMusicService)
            holder.itemView.setOnClickListener { _ -> onMusicServiceSelect(it) }
        }
    }

    class MusicServiceViewHolder(val view: MusicServiceButton) : RecyclerView.ViewHolder(view) {
        /**
         * Worked out once per holder from the build's service list; when there is exactly one
         * service, the button shows the long logo instead of the small icon.
         */
        private val isSingleService = MusicServiceType.getCurrentBuildServices().size == 1

        fun bind(musicServiceType: MusicServiceType, isActive: Boolean) {
            musicServiceType.service.let { service ->
                view.title = view.context.getString(service.nameRes)
                val image =
                    if (isSingleService) service.bigLongLogoRes else service.serviceIconRes
                view.image = view.context.getDrawable(image)
            }
            // Only the active state is set here; the active service has a view type of its own,
            // so a button made active is never bound to an inactive service.
            if (isActive) view.setActive()
        }

    }

}
