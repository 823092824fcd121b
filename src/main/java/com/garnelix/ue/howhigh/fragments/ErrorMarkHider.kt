/*
 * Sets the view's error_mark child to INVISIBLE, which keeps its layout space. If that child is
 * not found, it does nothing.
 */
package com.garnelix.ue.howhigh.fragments

import android.view.View
import com.garnelix.ue.howhigh.R

internal class ErrorMarkHider(private val view: View): () -> Unit {
    override fun invoke() {
        (view.findViewById<View>(R.id.error_mark) ?: return).visibility = View.INVISIBLE
    }
}
