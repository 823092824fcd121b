/*
 * Shows one audio channel row with an icon, a name and an IndicatorDrawable. isActive paints the
 * whole view white or transparent. isPlaying shows the indicator image and calls start on the
 * drawable, or hides the image and calls stop. setEnabled dims the name and icon. init sets the
 * icon and initial name from styled attributes and attaches the drawable only outside the layout
 * editor.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewAudioChannelBinding
import com.garnelix.ue.howhigh.ui.IndicatorDrawable

class AudioChannelView : ConstraintLayout {
    private val binding: ViewAudioChannelBinding

    /**
     * Created on first use, either in init or the first time isPlaying is assigned.
     */
    private val dynamicBar: IndicatorDrawable by lazy {
        IndicatorDrawable()
    }

    var isActive: Boolean = false
        set(active) {
            field = active
            val color = if (field) {
                Color.WHITE
            } else {
                Color.TRANSPARENT
            }
            setBackgroundColor(color)
        }

    var isPlaying: Boolean = false
        set(playing) {
            field = playing
            if (field) {
                binding.audioInput.visibility = VISIBLE
                dynamicBar.start()
            } else {
                binding.audioInput.visibility = GONE
                dynamicBar.stop()
            }
        }

    /**
     * Has no backing field; reads and writes go straight to the text view, so a null set reads
     * back as an empty string.
     */
    var channelName: String?
        set(channelName) {
            binding.channel.text = channelName
        }
        get() = binding.channel.text.toString()

    constructor(context: Context) : super(context) {
        binding = ViewAudioChannelBinding.inflate(
            LayoutInflater.from(context), this
        )
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewAudioChannelBinding.inflate(
            LayoutInflater.from(context), this
        )
        init(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = ViewAudioChannelBinding.inflate(
            LayoutInflater.from(context), this
        )
        init(context, attrs, defStyle)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // Load attributes
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.AudioChannelView, defStyle, 0)
        // Index 0 supplies the icon and index 1 the name; a missing attribute leaves the layout's
        // default.
        val icon = typedArray.getDrawable(0)
        icon?.let {
            binding.icon.setImageDrawable(it)
        }
        val channelName = typedArray.getString(1)
        channelName?.let {
            binding.channel.text = it
        }
        typedArray.recycle()
        // In the layout editor the drawable is not attached, but isPlaying still creates it and
        // calls start or stop.
        if (!isInEditMode) {
            binding.audioInput.setImageDrawable(dynamicBar)
        }
    }

    /**
     * Dims the name and icon to 15% opacity when disabled; the indicator image and background keep
     * full opacity.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.channel.alpha = if (enabled) {
            1f
        } else {
            0.15f
        }
        binding.icon.alpha = if (enabled) {
            1f
        } else {
            0.15f
        }
    }
}
