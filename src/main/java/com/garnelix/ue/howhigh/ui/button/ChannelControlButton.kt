/*
 * Image button that shows one icon per channel state and dims itself when disabled. Each
 * constructor ends in init, which draws the OFF icon. Callers then switch icons with setChannel
 * and toggle enabled, which swaps the alpha and the background color.
 */
package com.garnelix.ue.howhigh.ui.button

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.garnelix.ue.howhigh.R

class ChannelControlButton : AppCompatImageView {

    enum class ChannelState {
        OFF,
        BT_ONE_CONNECTED,
        BT_ONE_DISCONNECTED,
        BT_TWO_CONNECTED,
        BT_TWO_DISCONNECTED,
        AUX,
        OPT
    }

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    /**
     * attrs and defStyle are accepted but not read here, so every instance starts as OFF whatever
     * its XML says.
     */
    fun init(attrs: AttributeSet?, defStyle: Int) {
        setChannel(ChannelState.OFF)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Enabled means full opacity on a white_80 background; disabled drops to 0.3 on a light
        // gray background.
        if (enabled) {
            alpha = 1f
            setBackgroundColor(
                ContextCompat.getColor(context, R.color.white_80)
            )
        } else {
            alpha = 0.3f
            setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray_d7_80_percent))
        }
    }

    fun setChannel(state: ChannelState) {
        // The when is used as an expression, so it must cover each enum value, and a new state
        // won't compile until it has a drawable here.
        val iconRes = when (state) {
            ChannelState.OFF -> R.drawable.ic_channel_off
            ChannelState.BT_ONE_CONNECTED -> R.drawable.ic_channel_bt_one
            ChannelState.BT_ONE_DISCONNECTED -> R.drawable.ic_channel_bt_one_disconnected
            ChannelState.BT_TWO_CONNECTED -> R.drawable.ic_channel_bt_two
            ChannelState.BT_TWO_DISCONNECTED -> R.drawable.ic_channel_bt_two_disconnected
            ChannelState.AUX -> R.drawable.ic_channel_aux
            ChannelState.OPT -> R.drawable.ic_channel_opt
        }
        setImageDrawable(
            context.getDrawable(iconRes)
        )
    }
}
