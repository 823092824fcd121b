/*
 * Lays out a row of image buttons that act as a single-choice bottom navigation bar. The inflated
 * layout supplies the buttons as direct children. The init block gives each button a click
 * handler: for an unselected button, it clears selection on all children, selects that button and
 * passes its view to the listener. Positions used by byPosition, enableItem and isItemEnabled are
 * child indexes, so the children must appear in enum order.
 */
package com.garnelix.ue.howhigh.ui

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.ViewBottomNavigationBarBinding

class BottomNavigationBar : LinearLayoutCompat {

	constructor(context: Context) : super(context)

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

	enum class BottomNavigationButtonEnum(val id: Int) {
		SPEAKER_CONTROL(R.id.action_speakers),
		PARTY_UP(R.id.action_grouping),
		EQ(R.id.action_eq);

		companion object {
			/**
			 * Maps a child index to its enum entry, and any index outside 0 to 2 yields null.
			 */
			fun byPosition(position: Int) = when (position) {
				0 -> SPEAKER_CONTROL
				1 -> PARTY_UP
				2 -> EQ
				else -> null
			}
		}
	}

	private var _listener: ((View) -> Unit)? = null

	private val binding = ViewBottomNavigationBarBinding.inflate(LayoutInflater.from(getContext()), this)

	fun setItemTintList(list: ColorStateList) {
		// Every child must be an AppCompatImageButton, or the cast throws.
		for (child in children) {
			(child as AppCompatImageButton).imageTintList = list
		}
	}

	var showEq: Boolean = false
		set(value) {
			field = value
			binding.actionEq.isVisible = value
		}

	/**
	 * Runs after binding is inflated because it is declared later, so children already holds the
	 * buttons here.
	 */
	init {
		binding.actionSpeakers.isSelected = true

		children.forEach { button ->
			button.setOnClickListener { clickedView ->
				// Clicking the already selected item does nothing
				if (!clickedView.isSelected) {
					onSelectionChanged(clickedView)
				}
			}
		}
	}

	private fun onSelectionChanged(view: View) {
		for (child in children) {
			child.isSelected = false
		}
		view.isSelected = true
		_listener?.invoke(view)
	}

	/**
	 * Only updates selection state: unlike a click it never calls the listener, and a position
	 * outside the children leaves every item unselected.
	 */
	fun setSelectedItem(position: Int) {
		children.forEachIndexed { index, view ->
			view.isSelected = (index == position)
		}
	}

	fun setListener(navigationListener: ((view: View) -> Unit)?) {
		_listener = navigationListener
	}

	fun enableItem(isEnabled: Boolean, position: Int) {
		// position must be a valid child index, or the list lookup throws
		// IndexOutOfBoundsException.
		children.toList()[position].isEnabled = isEnabled
	}

	fun enableAllItems(isEnabled: Boolean) {
		children.toList().forEach { it.isEnabled = isEnabled }
	}

	fun isItemEnabled(item: BottomNavigationButtonEnum): Boolean {
		// Uses the entry's ordinal as the child index, so EQ reads the third child.
		return children.toList()[BottomNavigationButtonEnum.values().indexOf(item)].isEnabled
	}
}
