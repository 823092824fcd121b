/*
 * Builds a clickable form row that shows a title, optional info text and a link label, set from
 * XML attributes or setters. Each constructor calls init, which reads the styled attributes, fills
 * the inflated child views and puts a click listener on the whole row. That listener forwards to
 * whatever OnSelectedListener is set later. The binding is inflated by its property initializer,
 * which runs before every constructor body, so init can already reach the child views.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewFormItemActionLinkBinding

class FormActionLinkView : FrameLayout {

	/**
	 * Read at click time, so a listener set after init still receives clicks.
	 */
	private var mListener: OnSelectedListener? = null
	private val binding: ViewFormItemActionLinkBinding =
		ViewFormItemActionLinkBinding.inflate(LayoutInflater.from(getContext()), this, true)

	constructor(context: Context) : super(context) {
		init(null, 0)
	}

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		init(attrs, 0)
	}

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
		init(attrs, defStyle)
	}

	fun setInfo(infoValue: String) {
		binding.info.text = infoValue
		// Empty info hides the line with GONE so it takes no space.
		binding.info.visibility = if (TextUtils.isEmpty(infoValue)) GONE else VISIBLE
	}

	fun setTitle(titleValue: String) {
		binding.title.text = titleValue
	}

	fun setTitleTextColor(textColor: Int) {
		binding.title.setTextColor(textColor)
	}

	private fun setDescriptionTextColor(textColor: Int) {
		binding.info.setTextColor(textColor)
	}

	fun setLinkColor(textColor: Int) {
		binding.link.setTextColor(textColor)
	}

	fun setLink(linkValue: String?) {
		binding.link.text = linkValue
	}

	fun setLinkVisibility(visibility: Int) {
		binding.link.visibility = visibility
	}

	fun setOnSelectedListener(listener: OnSelectedListener) {
		mListener = listener
	}

	fun init(attrs: AttributeSet?, defStyle: Int) {
		val typedArray =
			getContext().obtainStyledAttributes(attrs, R.styleable.FormActionLinkView, defStyle, 0)

		val title = typedArray.getString(R.styleable.FormActionLinkView_titleText)
		val info = typedArray.getString(R.styleable.FormActionLinkView_descriptionText)
		val link = typedArray.getString(R.styleable.FormActionLinkView_linkText)
		// The link falls back to blue_link and the description to dark_gray when their attributes
		// are absent.
		val linkColor = typedArray.getColor(
			R.styleable.FormActionLinkView_linkColor,
			ContextCompat.getColor(getContext(), R.color.blue_link)
		)
		val descriptionColor = typedArray.getColor(
			R.styleable.FormActionLinkView_descriptionColor,
			ContextCompat.getColor(getContext(), R.color.dark_gray)
		)
		// Recycled only after every needed value has been copied into locals.
		typedArray.recycle()

		// A null attribute leaves the inflated layout's own text unchanged.
		if (null != title) {
			setTitle(title)
		}

		if (null != info) {
			setInfo(info)
		}

		if (null != link) {
			setLink(link)
		}

		setDescriptionTextColor(descriptionColor)
		setLinkColor(linkColor)

		setOnClickListener { if (null != mListener) mListener?.onSelected() }
	}

	fun interface OnSelectedListener {
		fun onSelected()
	}
}
