/*
 * Shows and hides the soft keyboard for a view through the InputMethodManager taken from the
 * view's context.
 */
package com.garnelix.ue.boom.core

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputHelper {

    fun showSoftKeyboard(view: View) {
        // The implicit request is sent only when the view actually takes focus.
        if (view.requestFocus()) {
            inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Shows the keyboard even when the view is not yet laid out or the implicit request is ignored.
     */
    fun forceShowSoftKeyboard(view: View) {
        view.requestFocus()
        // Posting runs the request on a later pass of the view's message queue, after pending
        // layout.
        view.post {
            inputMethodManager(view).showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    fun hideSoftKeyboard(view: View) {
        // Closes the keyboard of the view's window, then drops focus.
        inputMethodManager(view).hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    private fun inputMethodManager(view: View) =
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
