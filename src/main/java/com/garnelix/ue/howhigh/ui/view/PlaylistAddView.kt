/*
 * A playlist row that shows cover art, a title, a description and an add icon that reflects
 * whether the playlist is picked. Each constructor inflates the layout into itself before calling
 * init, so the binding is ready before any setter runs. setSelectedPlaylist stores the choice that
 * selected reports and swaps the icon between a checkmark and a plus.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.garnelix.ue.boom.core.onetouch.common.MusicService
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewPlaylistAddBinding

import timber.log.Timber

class PlaylistAddView : ConstraintLayout {
    private val binding: ViewPlaylistAddBinding
    private var selectedPlaylist: Boolean = false

    val selected: Boolean
        get() = selectedPlaylist

    /**
     * Calling this with the current value still reloads the icon and writes another log line.
     */
    fun setSelectedPlaylist(selected: Boolean) {
        selectedPlaylist = selected
        if (selected) {
            Timber.i("UI - User selected playlist")
            // A checkmark replaces the plus while the playlist is picked.
            binding.addIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_icon_checkmark_thin))
        } else {
            Timber.i("UI - User unselected playlist")
            binding.addIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_add))
        }
    }

    constructor(context: Context) : super(context) {
        binding = ViewPlaylistAddBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewPlaylistAddBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = ViewPlaylistAddBinding.inflate(LayoutInflater.from(context), this, true)
        init(context, attrs, defStyle)
    }

    /**
     * The layout is already inflated and attached by the constructor's binding, so nothing is
     * inflated here.
     */
    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
    }

    /**
     * Loads the image into the inflated layout's image view.
     */
    fun setImageArt(url: String) {
        // Loading and display are left to MusicService, with this row's image view as the target.
        MusicService.loadImageFromURL(context, url, binding.playlistImageArt)
    }

    fun setPlayistTitle(title: String) {
        binding.playlistTitle.text = title
    }

    fun setPlaylistDescription(description: String) {
        binding.playlistDescription.text = description
    }
}
