/*
 * Shows a non-cancellable dialog with an optional title and message and a vertical stack of
 * buttons, added in array order. newInstance puts the title and message into the argument bundle,
 * but the button array is kept only in a field, so it is lost when the fragment is re-created and
 * onCreateView then dismisses the dialog. Clicking a button that has a listener dismisses the
 * dialog first and then calls the listener. show commits its own transaction with state loss
 * allowed and logs instead of throwing on IllegalStateException.
 */
package com.garnelix.ue.howhigh.fragments.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.VerticalOrientedDialogBinding
import timber.log.Timber

class VerticalOrientedDialogFragment : DialogFragment() {
    /**
     * Each pair holds a label (first) and an optional click listener (second). The array is not
     * saved in the bundle, so it stays null unless newInstance set it on this instance.
     */
    private var mButtons: Array<Pair<String, View.OnClickListener?>>? = null


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the window's title bar, because the layout supplies its own title view.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val binding = VerticalOrientedDialogBinding.inflate(inflater, container, false)
        val title = requireArguments().getString(ARG_TITLE)
        val message = requireArguments().getString(ARG_MESSAGE)
        // A null or empty string hides the view, so a dialog built with an empty title shows only
        // the message and buttons.
        if (!TextUtils.isEmpty(title)) {
            binding.title.text = title
        } else {
            binding.title.visibility = View.GONE
        }

        if (!TextUtils.isEmpty(message)) {
            binding.message.text = message
        } else {
            binding.message.visibility = View.GONE
        }

        // Dismisses itself if the fragment was not built through newInstance, including after
        // re-creation from saved state.
        val buttons = mButtons ?: run {
            dismissAllowingStateLoss()
            return binding.root
        }
        for (pair in buttons) {
            val v = inflater.inflate(R.layout.vertical_oriented_dialog_button, null) as Button
            v.text = pair.first
            val onClickListener = pair.second
            // A button without a listener does nothing when tapped and does not dismiss the
            // dialog.
            if (onClickListener != null) {
                v.setOnClickListener { view: View? ->
                    dismissAllowingStateLoss()
                    onClickListener.onClick(view)
                }
            }
            binding.buttons.addView(v)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches no longer close the dialog, so the only way out is a
        // button that has a listener.
        isCancelable = false

    }

    /**
     * Uses commitAllowingStateLoss so callers can show the dialog after the host's state is saved
     * without a crash.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Timber.d(e, "Can't show DialogFragment")
        }
    }

    companion object {
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_TITLE = "ARG_TITLE"

        /**
         * The title and message survive re-creation through the arguments, but buttonsList does
         * not.
         */
        fun newInstance(
            title: String,
            message: String,
            buttonsList: Array<Pair<String, View.OnClickListener?>>,
        ): VerticalOrientedDialogFragment {
            val fragment = VerticalOrientedDialogFragment()
            fragment.mButtons = buttonsList
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            fragment.arguments = args
            return fragment
        }
    }
}
