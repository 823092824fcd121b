/*
 * Combines a title, a volume seek bar and an optional preview button, and forwards user actions to
 * two separately registered listeners. Construction inflates the layout and reads the title and
 * the preview button's visibility from styled attributes. Seek bar changes reach the volume
 * listener only when they come from the user, so calls to setVolumeLevel do not echo back. The
 * preview button only reports clicks; the caller sets isPlaying to switch its label between stop
 * and preview.
 */
package com.garnelix.ue.howhigh.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.SeekBar
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewAlarmVolumeControllerBinding

class AlarmVolumeControllerView : RelativeLayout {

    private var previewClickListener: IPreviewClickListener? = null
    private var volumeLevelListener: IVolumeLevelListener? = null
    private val binding: ViewAlarmVolumeControllerBinding

    /**
     * Changes only the preview button's label; it does not start or stop any playback itself.
     */
    var isPlaying = false
        set(value) {
            field = value
            binding.preview.text = if (field) {
                context.getString(R.string.speaker_settings_alarm_alarm_music_stop)
            } else {
                context.getString(R.string.speaker_settings_alarm_alarm_music_preview)
            }
        }

    constructor(context: Context) : super(context) {
        binding = ViewAlarmVolumeControllerBinding.inflate(LayoutInflater.from(context), this)
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewAlarmVolumeControllerBinding.inflate(LayoutInflater.from(context), this)
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewAlarmVolumeControllerBinding.inflate(LayoutInflater.from(context), this)
        init(context, attrs, defStyleAttr, 0)
    }

    fun setTitle(title: String) {
        binding.titleView.text = title
    }

    fun setOnPreviewClickListener(listener: IPreviewClickListener) {
        this.previewClickListener = listener
    }

    fun setOnVolumeLevelListener(listener: IVolumeLevelListener) {
        this.volumeLevelListener = listener
    }

    /**
     * Call this before setVolumeLevel, since SeekBar clamps progress to its current max.
     */
    fun setMaxLevel(max: Int) {
        binding.volumeLevelControl.max = max
    }

    /**
     * The resulting onProgressChanged arrives with fromUser false, so the volume listener is not
     * called.
     */
    fun setVolumeLevel(level: Int) {
        binding.volumeLevelControl.progress = level
    }

    /**
     * Disables the view itself, the button and the seek bar, and dims all three to 15% opacity.
     */
    fun setEnabledView(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.preview.isEnabled = enabled
        binding.volumeLevelControl.isEnabled = enabled
        if (enabled) {
            binding.titleView.alpha = 1f
            binding.preview.alpha = 1f
            binding.volumeLevelControl.alpha = 1f
        } else {
            binding.titleView.alpha = 0.15f
            binding.preview.alpha = 0.15f
            binding.volumeLevelControl.alpha = 0.15f
        }
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AlarmVolumeControllerView,
            defStyleAttr,
            defStyleRes
        )

        // Index 0 is the title and index 1 the button flag; with the default false the preview
        // button stays hidden.
        val title = typedArray.getString(0)
        val isDisplayButton = typedArray.getBoolean(1, false)
        // With no title attribute, the layout's own text is kept.
        title?.let {
            setTitle(title)
        }

        binding.preview.visibility = if (isDisplayButton) View.VISIBLE else View.GONE
        binding.preview.setOnClickListener {
            // Clicks made before a listener is registered are dropped.
            previewClickListener?.onClick()
        }
        binding.volumeLevelControl.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Only drag and tap changes pass this check; programmatic progress changes are
                // ignored.
                if (fromUser) {
                    volumeLevelListener?.onVolumeChange(progress)
                }
            }

        })
    }

    interface IPreviewClickListener {
        fun onClick()
    }

    interface IVolumeLevelListener {
        fun onVolumeChange(level: Int)
    }
}
