/*
 * Provides Context extensions to build dialogs. alert and yesNoAlert run a configuration block on
 * a new builder and return the built fragment. The two buildAlert functions return an
 * AlertDialog.Builder whose message is shown in gray. isShowing reports whether a DialogFragment's
 * dialog is currently visible.
 */
package com.garnelix.ue.howhigh.helper

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garnelix.ue.howhigh.fragments.dialog.AlertDialogFragment
import com.garnelix.ue.howhigh.fragments.dialog.ModalDialogFragment

/**
 * The block runs on the builder before build, so every value it sets reaches the fragment.
 */
fun Context.alert(block: AlertBuilder.() -> Unit): AlertDialogFragment =
    AlertBuilder(this).also { it.block() }.build()

fun Context.yesNoAlert(block: ModalBuilder.() -> Unit): ModalDialogFragment =
     ModalBuilder(this).also { it.block() }.build()

fun Context.buildAlert(title: String, message: String) = AlertDialog.Builder(this)
    .setTitle(title)
    .setMessage(SpannableString(message).apply {
        // The span covers indexes 0 to message.length, so a 5-character message is gray from 0
        // through 4. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge uncolored.
        setSpan(ForegroundColorSpan(Color.GRAY), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    })

fun Context.buildAlertWithMessage(message: String) = AlertDialog.Builder(this)
    .setMessage(SpannableString(message).apply {
        setSpan(ForegroundColorSpan(Color.GRAY), 0, message.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    })

/**
 * Returns false before the dialog is created or after it is released, because dialog is then null.
 */
fun <T : DialogFragment> T.isShowing() = this.dialog != null && this.dialog?.isShowing == true
