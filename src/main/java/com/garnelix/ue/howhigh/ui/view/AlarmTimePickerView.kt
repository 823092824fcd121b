/*
 * Shows an alarm time as text and lets the user change it through a TimePickerDialog opened by
 * tapping the view. Construction inflates the layout and then reads styled attributes for the
 * 12/24-hour mode, whether tapping opens the dialog, and arrow visibility. A tap builds a dialog
 * seeded with the stored hour and minute. When the user confirms, onTimeSet notifies the
 * registered listener and then calls setTime, which stores the values and redraws the text.
 * Changing the 24-hour mode does not reformat the shown time until setTime runs again.
 */
package com.garnelix.ue.howhigh.ui.view

import android.app.TimePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TimePicker
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewAlarmTimePickerBinding
import java.text.SimpleDateFormat
import java.util.Calendar

class AlarmTimePickerView : RelativeLayout, TimePickerDialog.OnTimeSetListener {

    private val binding: ViewAlarmTimePickerBinding

    private var timePickerListener: IAlarmTimePickerListener? = null
    /**
     * Read both by setTime to pick the text format and by the click handler to pick the dialog's
     * clock mode.
     */
    private var is24HourView = false
    /**
     * Holds the most recently shown dialog so dismissDialog can close it; each tap replaces it
     * with a new one.
     */
    private var dialog: TimePickerDialog? = null
    /**
     * Stored by setTime as a 0–23 hour; together with currentMinute it seeds the next dialog.
     */
    private var currentHour = 0
    private var currentMinute = 0
    /**
     * Checked at tap time, so turning it off stops new dialogs from opening but leaves an open one
     * alone.
     */
    var isSelectable = true


    var isArrowVisible = false
        set(value) {
            field = value
            if (field) {
                binding.arrowIcon.visibility = View.VISIBLE
            } else {
                binding.arrowIcon.visibility = View.GONE
            }
        }

    constructor(context: Context) : super(context) {
        // The binding must be assigned before init runs, because the setters init calls write to
        // its views.
        binding = ViewAlarmTimePickerBinding.inflate(LayoutInflater.from(context), this)
        isSelectable = true
        init(context, null, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = ViewAlarmTimePickerBinding.inflate(LayoutInflater.from(context), this)
        isSelectable = true
        init(context, attrs, 0, 0)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = ViewAlarmTimePickerBinding.inflate(LayoutInflater.from(context), this)
        isSelectable = true
        init(context, attrs, defStyle, 0)
    }

    private fun set24HourView(is24HourView: Boolean) {
        this.is24HourView = is24HourView
        binding.periodView.visibility = if (!is24HourView) View.VISIBLE else View.GONE
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.AlarmTimePickerView,
            defStyleAttr,
            defStyleRes
        )
        // Indices 0, 2 and 1 are read as the 24-hour flag, selectability and arrow visibility,
        // with defaults false, true and false.
        val is24HourView = typedArray.getBoolean(0, false)
        val isSelectable = typedArray.getBoolean(2, true)
        val isArrowVisible = typedArray.getBoolean(1, false)
        set24HourView(is24HourView)
        this.isSelectable = isSelectable
        // Assigning through the property runs its setter, so the arrow's visibility matches the
        // attribute.
        this.isArrowVisible = isArrowVisible
        binding.root.setOnClickListener {
            if (this.isSelectable) {
                // Passing this as the listener routes the confirmed time to onTimeSet below.
                val dialog = TimePickerDialog(context, this, currentHour, currentMinute, this.is24HourView)
                dialog.show()
                this.dialog = dialog
            }
        }
    }

    /**
     * Disables clicks on the root and dims the time and period to 15% opacity; isSelectable is
     * left unchanged.
     */
    fun setEnabledView(enabled: Boolean) {
        binding.root.isClickable = enabled
        binding.timeView.isEnabled = enabled
        if (enabled) {
            binding.timeView.alpha = 1f
            binding.periodView.alpha = 1f
        } else {
            binding.timeView.alpha = 0.15f
            binding.periodView.alpha = 0.15f
        }
    }

    fun setIs24HourView(is24HourView: Boolean) {
        set24HourView(is24HourView)
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }

    fun setOnTimePickerListener(listener: IAlarmTimePickerListener) {
        this.timePickerListener = listener
    }

    /**
     * For example, 13:05 in 12-hour mode shows "1:05" with "PM", and 0:30 shows "12:30" with "AM"
     * because the "h" pattern counts 1–12. In 24-hour mode 13:05 shows "13:05".
     */
    fun setTime(hourOfDay: Int, minute: Int) {
        currentHour = hourOfDay
        currentMinute = minute
        if (!is24HourView) {
            // Hours 12–23 count as PM and 0–11 as AM.
            setPeriod(if (hourOfDay > 11) "PM" else "AM")
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            val formatter = SimpleDateFormat("h:mm")
            binding.timeView.text = formatter.format(calendar.time)
        } else {
            binding.timeView.text = "${hourOfDay.withLeadingZero()}:${minute.withLeadingZero()}"
        }
    }

    private fun setPeriod(period: String) {
        binding.periodView.text = period
    }

    /**
     * The listener receives the new time before the view redraws it.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        timePickerListener?.onTimeSet(hourOfDay, minute)
        setTime(hourOfDay, minute)
    }

    /**
     * Pads to at least two digits, so 7 becomes "07".
     */
    private fun Int.withLeadingZero() = String.format("%02d", this)

    interface IAlarmTimePickerListener {
        fun onTimeSet(hourOfDay: Int, minute: Int)
    }
}
