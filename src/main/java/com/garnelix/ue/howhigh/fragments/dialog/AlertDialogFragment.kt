/*
 * Builds an AlertDialog inside a DialogFragment from an argument bundle that newInstance fills:
 * title, plain or HTML message, optional custom layout, cancel behaviour, theme and up to three
 * buttons. onCreateDialog reads these arguments and adds each button with no listener. Once the
 * dialog is shown, its show listener calls setupButton for each button, which replaces the click
 * handling so the dialog closes only when auto-dismiss is on. The click lambdas live in plain
 * fields, not the bundle, so an instance that the framework recreates has them null. show commits
 * with state loss allowed and logs an IllegalStateException instead of throwing it.
 */
package com.garnelix.ue.howhigh.fragments.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.garnelix.ue.boom.core.dpToPx
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.utils.updateDialogMessageAlignment

import timber.log.Timber

class AlertDialogFragment : DialogFragment() {
    /**
     * These are set only by newInstance. When one is null, a click on that button runs no callback
     * and can only dismiss the dialog, if auto-dismiss is on.
     */
    internal var positiveButtonListener: ((DialogInterface) -> Unit)? = null
    internal var negativeButtonListener: ((DialogInterface) -> Unit)? = null
    internal var neutralButtonListener: ((DialogInterface) -> Unit)? = null

    /**
     * If `true` - Dialog will be dismissed immediately after one of the buttons will be selected.
     * If `false` - dialog would be visible. And developer should dismiss the dialog manually
     */
    private val isAutoDismissEnabled: Boolean
        get() = arguments?.getBoolean(ARG_AUTODISMISS, true) ?: true

    /**
     * When the argument is absent, it defaults to false and the dialog survives onStop.
     */
    private val isDismissOnStopEnabled: Boolean
        get() = arguments?.getBoolean(ARG_DISMISS_ON_STOP, false) ?: false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // ARG_THEME is stored only when newInstance gets a non-null theme. Otherwise getInt yields
        // 0, and the builder falls back to the activity's default alert dialog theme.
        val dialogBuilder = AlertDialog.Builder(requireActivity(), arguments?.getInt(ARG_THEME) ?: 0)
        var isPositiveButton = false
        var isNegativeButton = false
        var isNeutralButton = false
        arguments?.getString(ARG_TITLE)?.let {
            dialogBuilder.setTitle(it)
        }
        // In the HTML branch the message lives in a custom view, not in setMessage. A non-zero
        // ARG_SET_VIEW below calls setView again and replaces it, so that message is not shown.
        arguments?.getString(ARG_MESSAGE)?.let { message ->
            when (arguments?.getBoolean(ARG_IS_HTML_MESSAGE) == true) {
                true  -> {
                    val layoutInflater = LayoutInflater.from(context)
                    // If the layout's root is not a TextView, the cast yields null and the message
                    // is silently dropped.
                    val messageTextView = layoutInflater.inflate(R.layout.dialog_html_message, null) as? TextView
                    messageTextView?.let {
                        val html = HtmlCompat.fromHtml(message, HtmlCompat.FROM_HTML_MODE_COMPACT)
                        it.text = html
                        // Without this movement method, links in the HTML would show but could not
                        // be tapped.
                        it.movementMethod = LinkMovementMethod.getInstance()
                        dialogBuilder.setView(messageTextView)
                    }
                }

                else -> {
                    dialogBuilder.setMessage(SpannableString(message))
                }
            }
        }
        // A missing key also reads as 0, which means no custom layout.
        arguments?.getInt(ARG_SET_VIEW)?.let {
            if (it != 0) {
                val layoutInflater = LayoutInflater.from(context)
                dialogBuilder.setView(layoutInflater.inflate(it, null))
            }
        }
        // The result is null only when arguments is null; a missing key reads as false. The flag
        // is set on the fragment as well, because DialogFragment applies its own cancelable value
        // to the dialog.
        arguments?.getBoolean(ARG_CANCELLABLE)?.let {
            dialogBuilder.setCancelable(it)
            setCancelable(it)
        }
        arguments?.getString(ARG_NEGATIVE_TEXT)?.let {
            isNegativeButton = true
            // The null listener is deliberate. setupButton installs the real click handler after
            // the dialog is shown, which bypasses the builder's automatic dismiss.
            dialogBuilder.setNegativeButton(it, null)
        }
        arguments?.getString(ARG_POSITIVE_TEXT)?.let {
            isPositiveButton = true
            dialogBuilder.setPositiveButton(it, null)
        }
        arguments?.getString(ARG_NEUTRAL_TEXT)?.let {
            isNeutralButton = true
            dialogBuilder.setNeutralButton(it, null)
        }
        val dialog = dialogBuilder.create()
        // getButton returns the buttons only once the dialog has been shown, so they are set up
        // here rather than right after create.
        dialog.setOnShowListener {
            dialog.findViewById<TextView?>(R.id.alertTitle)?.maxLines = 10
            dialog.updateDialogMessageAlignment()
            if (isPositiveButton) {
                val button: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                setupButton(AlertDialog.BUTTON_POSITIVE, button, dialog)
            }
            if (isNegativeButton) {
                val button: Button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                setupButton(AlertDialog.BUTTON_NEGATIVE, button, dialog)
            }
            if (isNeutralButton) {
                val button: Button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL)
                setupButton(AlertDialog.BUTTON_NEUTRAL, button, dialog)
            }
        }
        // When arguments is null, outside touches cancel the dialog by default.
        dialog.setCanceledOnTouchOutside(arguments?.getBoolean(ARG_CANCELLABLE) ?: true)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStop() {
        // dismissAllowingStateLoss is used because onStop can run after the state has been saved,
        // when a plain dismiss could throw.
        if (isDismissOnStopEnabled) {
            dismissAllowingStateLoss()
        }

        super.onStop()
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // This replaces DialogFragment.show so the commit tolerates saved state. In that case
            // the dialog may not be restored, and a failure is only logged.
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (ise: IllegalStateException) {
            Timber.d(ise, "Can't show DialogFragment")
        }
    }

    fun show(manager: FragmentManager) {
        show(manager, null)
    }

    private fun setupButton(buttonType: Int, button: Button, dialog: AlertDialog) {
        context?.run {
            // The padding is read from the button's height at show time. It is added once on each
            // call, and only while the fragment is attached to a context.
            val padding = dpToPx(20f, this).toInt()
            button.setHeight(button.height + padding)
        }
        // Any other button type gets no callback, but the dismiss rule below still applies.
        val listener = when (buttonType) {
            AlertDialog.BUTTON_NEGATIVE -> negativeButtonListener
            AlertDialog.BUTTON_NEUTRAL -> neutralButtonListener
            AlertDialog.BUTTON_POSITIVE -> positiveButtonListener
            else -> null
        }

        button.setOnClickListener {
            // The callback receives the dialog, so with auto-dismiss off it can close the dialog
            // itself.
            listener?.invoke(dialog)
            if (isAutoDismissEnabled) dismiss()
        }
    }

    companion object {
        private const val ARG_TITLE: String = "ARG_TITLE"
        private const val ARG_NEGATIVE_TEXT: String = "ARG_NEGATIVE_TEXT"
        private const val ARG_POSITIVE_TEXT: String = "ARG_POSITIVE_TEXT"
        private const val ARG_NEUTRAL_TEXT: String = "ARG_NEUTRAL_TEXT"
        private const val ARG_MESSAGE: String = "ARG_MESSAGE"
        private const val ARG_IS_HTML_MESSAGE: String = "ARG_IS_HTML_MESSAGE"
        private const val ARG_CANCELLABLE: String = "ARG_CANCELLABLE"
        private const val ARG_AUTODISMISS: String = "ARG_AUTODISMISS"
        private const val ARG_SET_VIEW: String = "ARG_SET_VIEW"
        private const val ARG_DISMISS_ON_STOP: String = "ARG_DISMISS_ON_STOP"
        private const val ARG_THEME: String = "ARG_THEME"

        /**
         * @param autoDismiss If `true` - Dialog will be dismissed immediately after one of the buttons will be selected.
         * If `false` - dialog would be visible. And developer should dismiss the dialog manually
         * @param dismissOnStop If `true` - Dialog will be dismissed during [AlertDialogFragment.onStop] call
         */
        fun newInstance(
            title: String?,
            message: String?,
            cancellable: Boolean = true,
            positiveText: String? = null,
            positiveListener: ((DialogInterface) -> Unit)? = null,
            negativeText: String? = null,
            negativeListener: ((DialogInterface) -> Unit)? = null,
            neutralText: String? = null,
            neutralListener: ((DialogInterface) -> Unit)? = null,
            autoDismiss: Boolean = true,
            dismissOnStop: Boolean = false,
            themeStyle: Int? = null,
            isHtmlMessage: Boolean = false,
            @LayoutRes viewId: Int = 0,
        ): AlertDialogFragment = AlertDialogFragment().apply {
            positiveButtonListener = positiveListener
            negativeButtonListener = negativeListener
            neutralButtonListener = neutralListener
            // putString accepts null texts. A null text makes getString return null, so that
            // button is never added.
            arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_NEGATIVE_TEXT, negativeText)
                putString(ARG_POSITIVE_TEXT, positiveText)
                putString(ARG_NEUTRAL_TEXT, neutralText)
                putString(ARG_MESSAGE, message)
                putBoolean(ARG_CANCELLABLE, cancellable)
                putBoolean(ARG_AUTODISMISS, autoDismiss)
                putBoolean(ARG_DISMISS_ON_STOP, dismissOnStop)
                putBoolean(ARG_IS_HTML_MESSAGE, isHtmlMessage)
                putInt(ARG_SET_VIEW, viewId)
                // Omitting the key lets onCreateDialog fall back to theme 0.
                if (themeStyle != null) {
                    putInt(ARG_THEME, themeStyle)
                }
            }
        }
    }
}
