/*
 * Aligns an AlertDialog's message to the start edge and returns that TextView, or null when it is
 * absent.
 */
package com.garnelix.ue.howhigh.utils

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

fun AlertDialog.updateDialogMessageAlignment() =
    findViewById<TextView>(android.R.id.message)?.apply {
        textAlignment = View.TEXT_ALIGNMENT_VIEW_START
    }
