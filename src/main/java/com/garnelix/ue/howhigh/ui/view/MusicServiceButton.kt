/*
 * Shows a clickable image and title label inflated from a layout binding, with both values
 * readable and settable as properties and initialised from styled attributes. Taps on either child
 * are sent to the listener given to setOnClickListener, with this view as the source. setActive
 * switches the view to its selected look.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewMusicServiceButtonBinding

class MusicServiceButton : ConstraintLayout {


    private val binding =  ViewMusicServiceButtonBinding.inflate(LayoutInflater.from(context), this)

    private var clickListener: OnClickListener? = null

    /**
     * The getter always returns the label text as a string and never null, even after null was
     * set.
     */
    var title: String?
        get() = binding.musicButtonName.text.toString()
        set(value) {
            binding.musicButtonName.text = value
        }

    var image: Drawable?
        get() = binding.musicButtonImage.drawable
        set(value) {
            binding.musicButtonImage.setImageDrawable(value)
        }

    constructor(context: Context) : super(context) {
        init(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.MusicServiceButton, defStyleAttr, 0)
        // The title comes from index 1 and the image from index 0 of the styled array; a missing
        // attribute gives null, which clears the text or image.
        title = array.getString(1)
        image = array.getDrawable(0)

        // The children have click listeners of their own and take taps for themselves, so each one
        // forwards the tap to the stored listener with this view as the source.
        binding.musicButtonImage.setOnClickListener {
            clickListener?.onClick(this)
        }
        binding.musicButtonName.setOnClickListener {
            clickListener?.onClick(this)
        }

        array.recycle()
    }

    /**
     * Keeps the listener so that the children's click handlers can call it; passing null clears it
     * for the children too.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        clickListener = l
    }

    /**
     * Shows the selected icon, sets the name in bold, adds the shadow background and zeroes the
     * name container's margins when its parameters are ConstraintLayout ones.
     */
    fun setActive() {
        binding.icSelectedIcon.visibility = View.VISIBLE
        binding.musicButtonName.typeface = Typeface.DEFAULT_BOLD
        binding.musicButtonImage.setBackgroundResource(R.drawable.music_service_button_shadow)
        val lp = binding.nameContainer.layoutParams as? ConstraintLayout.LayoutParams?
        lp?.setMargins(0, 0, 0, 0)
    }

}
