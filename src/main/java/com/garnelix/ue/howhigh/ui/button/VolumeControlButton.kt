/*
 * Wraps a volume-down and a volume-up button and forwards their input to two optional listeners:
 * taps go to the click listener, and long presses and finger releases go to the press listener.
 * init wires the child views once from every constructor. The listener setters only swap the
 * stored references, so they can be called at any time, and a null listener simply drops events.
 */
package com.garnelix.ue.howhigh.ui.button

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import com.garnelix.ue.howhigh.databinding.ViewVolumeControlButtonBinding

class VolumeControlButton : LinearLayout {


    private val binding = ViewVolumeControlButtonBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Each field holds one listener, and setting another replaces it.
     */
    private var clickListener: IVolumeControlClickListener? = null
    private var pressListener: IVolumeControlLongPressListener? = null

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(attrs, defStyle)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun init(attrs: AttributeSet?, defStyle: Int) {


        binding.volumeDown.setOnClickListener {
            clickListener?.onVolumeDownClick()
        }
        binding.volumeUp.setOnClickListener {
            clickListener?.onVolumeUpClick()
        }

        // Returning true consumes the long click, so no tap is reported when the finger lifts
        // after a long press.
        binding.volumeDown.setOnLongClickListener {
            pressListener?.onVolumeDownLongPressed()
            true
        }
        // Returning the button's own onTouchEvent keeps normal click and long-click detection
        // working. Release is reported on every ACTION_UP, including after a short click, and
        // on ACTION_CANCEL.
        binding.volumeDown.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                pressListener?.onVolumeDownLongReleased()
            }
            v.onTouchEvent(event)
        }

        binding.volumeUp.setOnLongClickListener {
            pressListener?.onVolumeUpLongPressed()
            true
        }
        binding.volumeUp.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
                pressListener?.onVolumeUpLongReleased()
            }
            v.onTouchEvent(event)
        }
    }

    /**
     * Only the two buttons change state, and a disabled button gets no click, long-click or
     * touch-listener callbacks.
     */
    override fun setEnabled(enabled: Boolean) {

        binding.volumeDown.isEnabled = enabled
        binding.volumeUp.isEnabled = enabled
    }

    /**
     * Overloads View.setOnClickListener with its own listener type, so this layout's platform
     * click listener is left untouched.
     */
    fun setOnClickListener(listener: IVolumeControlClickListener) {
        this.clickListener = listener
    }

    fun setOnLongClickListener(listener: IVolumeControlLongPressListener) {
        this.pressListener = listener
    }


    interface IVolumeControlClickListener {
        fun onVolumeDownClick()
        fun onVolumeUpClick()
    }

    /**
     * Pressed and released calls are not paired, so a handler must accept a released call that has
     * no prior pressed call.
     */
    interface IVolumeControlLongPressListener {
        fun onVolumeDownLongPressed()
        fun onVolumeDownLongReleased()
        fun onVolumeUpLongPressed()
        fun onVolumeUpLongReleased()
    }
}
