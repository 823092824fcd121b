/*
 * Shows a form row with a title, a check mark and an optional arrow, whose checked and openable
 * states exist only as the icons' visibility. Each constructor runs init after binding is
 * inflated, reading the title and arrow visibility from XML attributes.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewActionSelectedBinding

class FormActionSelectedView : FrameLayout {

	private val binding: ViewActionSelectedBinding =
		ViewActionSelectedBinding.inflate(LayoutInflater.from(getContext()), this, true)

	constructor(context: Context) : super(context) {
		init(null, 0)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init(attrs, 0)
	}

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
		init(attrs, defStyle)
	}

	fun getTitle(): String {
		return binding.actionTitle.text.toString()
	}

	fun setTitle(title: String?) {
		binding.actionTitle.text = title
	}

	/**
	 * True only when the icon is VISIBLE, so INVISIBLE or GONE both count as unchecked.
	 */
	fun isChecked(): Boolean {
		return binding.checkIcon.visibility == VISIBLE
	}

	fun setChecked(value: Boolean) {
		binding.checkIcon.visibility = if (value) VISIBLE else GONE
	}

	fun isOpenable(): Boolean {
		return binding.arrowBtn.visibility == VISIBLE
	}

	fun setOpenable(value: Boolean) {
		binding.arrowBtn.visibility = if (value) VISIBLE else GONE
	}

	fun init(attrs: AttributeSet?, defStyle: Int) {
		val typedArray =
			getContext().obtainStyledAttributes(attrs, R.styleable.FormActionSelectedView, defStyle, 0)

		setTitle(typedArray.getString(R.styleable.FormActionSelectedView_titleTextAction))
		// The arrow stays hidden unless actionVisibility is set true.
		setOpenable(typedArray.getBoolean(R.styleable.FormActionSelectedView_actionVisibility, false))
		typedArray.recycle()
	}
}
