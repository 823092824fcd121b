/*
 * Wraps a spinner with a title and an info line and reports only the selections that come from the
 * user's touch. A touch-down sets mActionFromUser, and the spinner callback forwards the position
 * and item to the listener only while that flag is set, then clears it. The silent setters clear
 * the flag before selecting, so programmatic changes stay quiet. Spinner positions are mapped back
 * through mItems, which holds the same list the adapter shows.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Spinner
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewFormItemSelectorBinding

/**
 * Spinner or selector view
 */
class FormSelectorView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Listener to listen for the selection action from user
     */
    fun interface OnItemSelectedListener {
        fun onItemSelected(index: Int, item: String)
    }

    private val binding = ViewFormItemSelectorBinding.inflate(LayoutInflater.from(context), this, true)

    // The list of items, we store the items here because we have to do the mapping
    private var mItems: List<String> = emptyList()

    /**
     * A flag to check if a item select action the result of user's action
     */
    private var mActionFromUser = false
    private var mListener: OnItemSelectedListener? = null

    /**
     * Declared before the init block, so it already exists when init installs it on the spinner.
     */
    private val mItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>) {
            // do nothing
        }

        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            mListener?.let {
                // Selections made through setItems or setSelection arrive here with the flag false
                // and are dropped. Example: after a touch that picks index 1 of ["a", "b"], the
                // listener receives (1, "b").
                if (mActionFromUser) {
                    it.onItemSelected(position, mItems[position])
                }
                mActionFromUser = false
            }
        }
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val a = context.obtainStyledAttributes(
                attrs, R.styleable.FormSelectorView, defStyleAttr, 0)

        val title = a.getString(R.styleable.FormSelectorView_selectorTitle)
        val info = a.getString(R.styleable.FormSelectorView_selectorInfo)

        a.recycle()

        title?.let { setTitle(it) }
        info?.let { this.info = it }

        binding.spinner.onItemSelectedListener = mItemSelectedListener
        binding.spinner.setOnTouchListener(View.OnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                mActionFromUser = true
            }
            // Returning false leaves the touch to the spinner, so it still opens its drop-down.
            false
        })
    }

    fun setItems(items: List<String>) {
        mItems = items
        val adapter = ArrayAdapter<String>(context, R.layout.view_form_selector_item, mItems)
        adapter.setDropDownViewResource(R.layout.view_form_selector_dropdown_item)
        binding.spinner.adapter = adapter
    }

    private var selectedIndex: Int
        get() = binding.spinner.selectedItemPosition
        set(value) {
            // Out-of-range indexes are ignored: with 3 items, -1 or 3 leave the selection
            // unchanged.
            if (value in 0 until mItems.size) {
                binding.spinner.setSelection(value)
            }
        }

    /**
     * Clearing the flag first keeps the selection callback that follows from reaching the
     * listener, even if an earlier touch set the flag.
     */
    fun setSelectedIndexSilent(index: Int) {
        mActionFromUser = false
        selectedIndex = index
    }

    /**
     * Items must be set first: with nothing selected the spinner reports -1, which is not a valid
     * index into mItems.
     */
    var selectedItem: String
        get() = mItems[selectedIndex]
        private set(value) {
            // indexOf returns the first match, so with duplicates the first one is selected, and
            // an unknown item changes nothing.
            val index = mItems.indexOf(value)
            if (index != -1) {
                binding.spinner.setSelection(index)
            }
        }

    fun setSelectedItemSilent(item: String) {
        mActionFromUser = false
        selectedItem = item
    }

    fun setTitle(titleValue: String?) {
        binding.title.text = titleValue
        binding.title.visibility = if (TextUtils.isEmpty(titleValue)) View.GONE else View.VISIBLE
    }

    fun setTitleTextColor(color: Int) {
        binding.title.setTextColor(color)
    }


    var info: String
        get() = binding.info.text.toString()
        private set(value) {
            binding.info.text = value
            binding.info.visibility = if (TextUtils.isEmpty(value)) View.GONE else View.VISIBLE
        }

    fun setOnSelectedListener(listener: OnItemSelectedListener) {
        mListener = listener
    }

    fun setSpinnerEnabled(enabled: Boolean) {
        binding.spinner.isEnabled = enabled
    }

    fun isSpinnerEnabled(): Boolean {
        return binding.spinner.isEnabled
    }

    fun dismissSelector() {
        binding.spinner.dismiss()
    }

    /**
     * Spinner has no public call that closes its open drop-down; it closes it when it leaves the
     * window, so that step is run here.
     */
    private fun Spinner.dismiss() {
        Spinner::class.java.getDeclaredMethod("onDetachedFromWindow").apply { isAccessible = true }.invoke(this)
    }

}
