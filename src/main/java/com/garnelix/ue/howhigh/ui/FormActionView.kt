/*
 * Builds a clickable form row with a title, info text, description and arrow that can be dimmed or
 * made unclickable. Constructors call init after binding is inflated. init fills the texts from
 * XML attributes, applies one color to both info and description, and sets a row click listener
 * that calls the OnSelectedListener if one is set. setEnabledView and setActive both write alpha
 * on the info text, so whichever runs last decides how it looks.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewFormItemActionBinding

class FormActionView : FrameLayout {

	private var mListener: OnSelectedListener? = null
	private val binding: ViewFormItemActionBinding =
		ViewFormItemActionBinding.inflate(LayoutInflater.from(getContext()), this, true)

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

	fun getInfo(): String? {
		return binding.actionInfo.text.toString()
	}

	fun setInfo(info: String?) {
		binding.actionInfo.text = info
		// Null or empty info hides the line with GONE.
		binding.actionInfo.visibility = if (null != info && info.isNotEmpty()) VISIBLE else GONE
	}

	fun getDescription(): String? {
		return binding.actionDescription.text.toString()
	}

	fun setDescription(description: String?) {
		binding.actionDescription.text = description
		binding.actionDescription.visibility = if (null != description && description.isNotEmpty()) VISIBLE else GONE
	}

	private fun getTitleTextColor(): Int {
		return binding.actionTitle.textColors.defaultColor
	}

	private fun setTitleTextColor(textColor: Int) {
		binding.actionTitle.setTextColor(textColor)
	}

	private fun getInfoTextColor(): Int {
		return binding.actionInfo.textColors.defaultColor
	}

	private fun setInfoTextColor(textColor: Int) {
		// Info and description always share this one color.
		binding.actionInfo.setTextColor(textColor)
		binding.actionDescription.setTextColor(textColor)
	}

	fun setOnSelectedListener(listener: OnSelectedListener) {
		mListener = listener
	}

	fun setEnabledView(enabled: Boolean) {
		// Stops clicks on the row only by clearing isClickable, so the view's enabled state is
		// unchanged.
		isClickable = enabled
		if (enabled) {
			binding.actionTitle.alpha = 1f
			binding.actionInfo.alpha = 1f
			binding.actionDescription.alpha = 1f
		} else {
			binding.actionTitle.alpha = .15f
			binding.actionInfo.alpha = .15f
			binding.actionDescription.alpha = .15f
		}
	}

	/**
	 * Fades the info text and arrow but not the title, and leaves clicks as they are.
	 */
	fun setActive(active: Boolean) {
		if (active) {
			binding.actionInfo.alpha = 1f
			binding.arrowBtn.alpha = 1f
		} else {
			binding.actionInfo.alpha = .15f
			binding.arrowBtn.alpha = .15f
		}
	}

	fun init(attrs: AttributeSet?, defStyle: Int) {
		val typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FormActionView, defStyle, 0)

		setTitle(typedArray.getString(R.styleable.FormActionView_titleTextAction))
		setInfo(typedArray.getString(R.styleable.FormActionView_infoTextAction))
		setDescription(typedArray.getString(R.styleable.FormActionView_descriptionText))

		setInfoTextColor(
			typedArray.getColor(
				R.styleable.FormActionView_infoTextActionColor,
				ContextCompat.getColor(getContext(), R.color.gray)
			)
		)
		typedArray.recycle()

		// The listener is looked up on each tap, so one set after construction is used.
		setOnClickListener { if (null != mListener) mListener?.onSelected() }
	}

	fun interface OnSelectedListener {
		fun onSelected()
	}
}
