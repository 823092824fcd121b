/*
 * A constraint layout that inflates the large playlist-add layout and attaches it to itself in
 * every constructor. It exposes a read-only selected flag backed by a private field that starts
 * false, and this class has no method that changes it.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.garnelix.ue.howhigh.databinding.ViewPlaylistAddBigBinding

class PlaylistAddFeaturedView : ConstraintLayout {
    private val binding: ViewPlaylistAddBigBinding
    private var selectedPlaylist: Boolean = false

    val selected: Boolean
        get() = selectedPlaylist

    constructor(context: Context) : super(context) {
        binding = ViewPlaylistAddBigBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewPlaylistAddBigBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        binding = ViewPlaylistAddBigBinding.inflate(LayoutInflater.from(context), this, true)
    }

}
