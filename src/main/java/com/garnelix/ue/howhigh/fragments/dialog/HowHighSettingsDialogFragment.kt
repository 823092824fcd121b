/*
 * Shows an alert dialog whose title, message, cancelability and optional style come from the
 * arguments bundle, while up to three buttons come from fields. The factory newInstance fills both
 * the fields and the bundle, and onCreateDialog reads them back when the dialog is built. show
 * adds the fragment with a state-loss-tolerant commit and logs an IllegalStateException instead of
 * throwing it. Each button listener looks up its field when it is clicked, not when the dialog is
 * built.
 */
package com.garnelix.ue.howhigh.fragments.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.util.Pair
import android.view.Window
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garnelix.ue.centurion.ultis.TAG
import com.garnelix.ue.howhigh.helper.AlertFactory
import com.garnelix.ue.howhigh.logging.AppLog

class HowHighSettingsDialogFragment : DialogFragment() {
    /**
     * Button labels and listeners live only in fields, not in the arguments bundle, so after the
     * fragment is recreated from saved state they are null and the dialog is dismissed.
     */
    internal var mPositiveButton: Pair<String, AlertFactory.AlertActionListener>? = null
    internal var mNegativeButton: Pair<String, AlertFactory.AlertActionListener>? = null
    internal var mNeutralButton: Pair<String, AlertFactory.AlertActionListener>? = null

    /**
     * False until onCreateDialog has run, and whenever the fragment holds no dialog.
     */
    val isShowing: Boolean
        get() = dialog != null && dialog!!.isShowing

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The fragment must be created through newInstance; without arguments this throws a
        // NullPointerException.
        val arguments = arguments!!
        // Buttons do not survive recreation; close the dialog instead of leaving it without buttons.
        if (savedInstanceState != null && mPositiveButton == null && mNegativeButton == null && mNeutralButton == null) dismissAllowingStateLoss()
        val title = arguments.getString(ARG_TITLE)
        val message = arguments.getString(ARG_MESSAGE)
        val isCancelable = arguments.getBoolean(ARG_CANCELLABLE)
        // Reads 0 when newInstance got no style, because the key is then never written.
        val themeStyleId = arguments.getInt(ARG_THEME)
        val builder: AlertDialog.Builder
        // A style of 0 falls back to the builder that uses the activity's default alert style.
        builder = if (themeStyleId != 0) {
            AlertDialog.Builder(activity!!, themeStyleId)
        } else {
            AlertDialog.Builder(activity!!)
        }
        // A null or empty title adds no title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        // A null message from newInstance, or an empty one, leaves the dialog without a message.
        if (!message.isNullOrEmpty()) {
            val messageGet: CharSequence = SpannableString(message)
            builder.setMessage(messageGet)
        }
        builder.setCancelable(isCancelable)
        if (mNegativeButton != null) {
            builder.setNegativeButton(
                mNegativeButton!!.first
            ) { dialogInterface: DialogInterface, _: Int ->
                if (mNegativeButton!!.second != null) {
                    // Only the DialogInterface is passed on, and the button's index is ignored.
                    mNegativeButton!!.second.onAction(dialogInterface)
                }
            }
        }
        if (mPositiveButton != null) {
            builder.setPositiveButton(
                mPositiveButton!!.first
            ) { dialogInterface: DialogInterface, _: Int ->
                if (mPositiveButton!!.second != null) {
                    mPositiveButton!!.second.onAction(dialogInterface)
                }
            }
        }
        if (mNeutralButton != null) {
            builder.setNeutralButton(mNeutralButton!!.first) { dialogInterface: DialogInterface, _: Int ->
                if (mNeutralButton!!.second != null) {
                    mNeutralButton!!.second.onAction(dialogInterface)
                }
            }
        }
        val dialog = builder.create()
        // This is called before show, so the window has no content yet when the feature is
        // requested.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    /**
     * A plain commit throws after the host has saved its state, but commitAllowingStateLoss shows
     * the dialog anyway. In that case the dialog may be missing after the host is restored.
     */
    override fun show(manager: FragmentManager, tag: String) {
        try {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // The failure is only logged at debug level, and the dialog simply does not appear.
            AppLog.d(this.TAG, "Can't show DialogFragment", e)
        }
    }

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_CANCELLABLE = "ARG_CANCELLABLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_THEME = "ARG_THEME"

        /**
         * Listeners cannot go into a Bundle, so the buttons are set directly on the instance. For
         * example, newInstance("Units", null, true, Pair("OK", l), null, null) gives a titled,
         * cancelable dialog with one positive button and no message.
         */
        fun newInstance(
            title: String,
            message: String?,
            cancellable: Boolean,
            positiveButton: Pair<String, AlertFactory.AlertActionListener>?,
            negativeButton: Pair<String, AlertFactory.AlertActionListener>?,
            neutralButton: Pair<String, AlertFactory.AlertActionListener>?,
            @StyleRes themeStyle: Int? = null
        ): HowHighSettingsDialogFragment {
            val fragment = HowHighSettingsDialogFragment()
            fragment.mPositiveButton = positiveButton
            fragment.mNegativeButton = negativeButton
            fragment.mNeutralButton = neutralButton
            val bundle = Bundle()
            bundle.putString(ARG_TITLE, title)
            bundle.putString(ARG_MESSAGE, message)
            bundle.putBoolean(ARG_CANCELLABLE, cancellable)
            // Leaving the key out when themeStyle is null makes it read back as 0 in
            // onCreateDialog.
            if (themeStyle != null) {
                bundle.putInt(ARG_THEME, themeStyle)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
