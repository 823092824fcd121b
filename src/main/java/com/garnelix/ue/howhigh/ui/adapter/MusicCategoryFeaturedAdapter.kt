/*
 * Shows a list of Deezer playlists as a RecyclerView of cover images. One large playlist layout is
 * inflated per row, and each view holder loads the playlist's big image URL into its image view
 * through MusicService.
 */
package com.garnelix.ue.howhigh.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.deezer.sdk.model.Playlist
import com.garnelix.ue.boom.core.onetouch.common.MusicService
import com.garnelix.ue.howhigh.R

class MusicCategoryFeaturedAdapter(private var playlists: List<Playlist>): RecyclerView.Adapter<MusicCategoryFeaturedAdapter.MusicCategoryFeaturedViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicCategoryFeaturedAdapter.MusicCategoryFeaturedViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_playlist_add_big, parent, false)
        return MusicCategoryFeaturedViewHolder(view)
    }

    override fun getItemCount(): Int {
        return playlists.size
    }

    override fun onBindViewHolder(holder: MusicCategoryFeaturedViewHolder, position: Int) {
        holder.bind(playlists[position])
    }

    class MusicCategoryFeaturedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val playlistArt: ImageView = view.findViewById(R.id.featuredPlaylistImageArt)

        /**
         * Only the artwork is bound. The holder looks up its ImageView once at construction, so
         * rebinding a recycled row just passes the new playlist's big image URL to
         * MusicService.loadImageFromURL.
         */
        fun bind(playlist: Playlist) {
            MusicService.loadImageFromURL(itemView.context, playlist.bigImageUrl, playlistArt)
        }
    }
}
