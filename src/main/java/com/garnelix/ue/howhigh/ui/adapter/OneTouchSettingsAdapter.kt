/*
 * Lists music services as FormActionLinkView rows, each titled with the service name and linked to
 * either the signed-in user name or a log in label. The loggedIn map starts with every listed
 * service mapped to null. setUserName fills in entries and redraws, and each row's select listener
 * hands its service to onMusicServiceSelect.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.ui.FormActionLinkView

class OneTouchSettingsAdapter(
    private val list: List<MusicServiceType>,
    private val onMusicServiceSelect: (MusicServiceType) -> Unit
) : RecyclerView.Adapter<OneTouchSettingsAdapter.SettingsViewHolder>() {

    /**
     * Keys come from list at construction; setUserName can still add a service missing from list,
     * but that service never gets a row.
     */
    private val loggedIn: MutableMap<MusicServiceType, String?> =
        list.associate { musicServiceType -> musicServiceType to null }.toMutableMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsViewHolder {
        // Each new row starts with empty info text and a gray link color, and bind changes only
        // the title and the link.
        val view = FormActionLinkView(parent.context).apply {
            ContextCompat.getColor(context, R.color.gray_60).let {
                setInfo("")
                setLinkColor(it)
            }
        }
        return SettingsViewHolder(view)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: SettingsViewHolder, position: Int) {
        list[position].let {
            holder.bind(it, loggedIn[it])
            // The listener is set on every bind, so a recycled row reports the service it
            // currently shows.
            holder.view.setOnSelectedListener(object : FormActionLinkView.OnSelectedListener {
                override fun onSelected() {
                    onMusicServiceSelect(it)
                }
            })
        }
    }

    /**
     * Passing null puts the row back to the log in label; the whole list is redrawn even for a
     * single change.
     */
    fun setUserName(serviceType: MusicServiceType, userName: String?) {
        loggedIn[serviceType] = userName
        notifyDataSetChanged()
    }

    class SettingsViewHolder(val view: FormActionLinkView) : RecyclerView.ViewHolder(view) {

        fun bind(
            musicServiceType: MusicServiceType,
            userName: String?
        ) {
            musicServiceType.service.let { service ->
                view.setTitle(view.context.getString(service.nameRes))
                // With no user name, the link falls back to the general_log_in string.
                view.setLink(userName ?: view.context.getString(R.string.general_log_in))
            }
        }

    }

}
