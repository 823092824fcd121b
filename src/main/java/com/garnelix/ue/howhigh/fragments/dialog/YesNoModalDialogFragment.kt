package com.garnelix.ue.howhigh.fragments.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garnelix.ue.centurion.ultis.getTAG
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur

class YesNoModalDialogFragment : DialogFragment() {

    /** Members  */

    private var mNoButtonClickListener: View.OnClickListener? = null

    /**
     * The listeners are plain fields, not arguments, so they never go into the Bundle; after the
     * fragment is recreated both are null and the dialog is dismissed.
     */
    private var mYesButtonClickListener: View.OnClickListener? = null


    /** LifeCycle  */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // No title bar; the ModalDialog style supplies the window look and is passed again to the
        // Dialog built in onCreateDialog through theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ModalDialog)

        // Listeners do not survive recreation; close the dialog instead of leaving it without buttons.
        if (savedInstanceState != null && mYesButtonClickListener == null) dismissAllowingStateLoss()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so layout params in its root are not applied
        // against the dialog window.
        return inflater.inflate(R.layout.fragment_yes_no_modal_dialog, null)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //check for arguments
        val args = arguments ?: return

        // A missing ARG_IS_CANCELABLE counts as cancelable here; each factory always stores the
        // key.
        val isCancelable = args.getBoolean(ARG_IS_CANCELABLE, true)
        setCancelable(isCancelable)
        // A tap on the backdrop closes the dialog only when it is cancelable, which matches the
        // behaviour of setCancelable for touches outside.
        requireView().findViewById<View>(R.id.backgroundView).setOnClickListener {
            if (isCancelable) dismissAllowingStateLoss()
        }

        val title = args.getString(ARG_TITLE)
        val subTitle = args.getString(ARG_SUBTITLE)
        val message = args.getString(ARG_MESSAGE)

        // An empty or missing title, subtitle or message hides its view instead of leaving a blank
        // gap; only the third factory stores a subtitle.
        if (!TextUtils.isEmpty(title)) {
            requireView().findViewById<TextView>(R.id.title).text = title
        } else {
            requireView().findViewById<TextView>(R.id.title).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(subTitle)) {
            requireView().findViewById<TextView>(R.id.subtitle).text = subTitle
        } else {
            requireView().findViewById<TextView>(R.id.subtitle).visibility = View.GONE
        }

        if (!TextUtils.isEmpty(message)) {
            requireView().findViewById<TextView>(R.id.message).text = message
        } else {
            requireView().findViewById<TextView>(R.id.message).visibility = View.GONE
        }

        // check if there is a positive button
        if (mYesButtonClickListener != null) {
            requireView().findViewById<TextView>(R.id.yes_button).setText(args.getInt(ARG_POSITIVE_TEXT_ID))
            requireView().findViewById<View>(R.id.yes_button).setOnClickListener { onPositiveButtonPressed() }
            requireView().findViewById<View>(R.id.yes_button).isSelected = args.getBoolean(ARG_POSITIVE_IS_SELECTED)
        } else {
            requireView().findViewById<View>(R.id.yes_button).visibility = View.GONE
        }

        // check if there is a negative button
        if (mNoButtonClickListener != null) {
            requireView().findViewById<TextView>(R.id.no_button).setText(args.getInt(ARG_NEGATIVE_TEXT_ID))
            requireView().findViewById<View>(R.id.no_button).setOnClickListener { onNegativeButtonPressed() }
            requireView().findViewById<View>(R.id.no_button).isSelected = args.getBoolean(ARG_NEGATIVE_IS_SELECTED)
        } else {
            requireView().findViewById<View>(R.id.no_button).visibility = View.GONE
        }

        //try blurring the background behind fragment
        if (activity != null) {
            //enable background blur
            activity!!.enableBackgroundBlur(requireView().findViewById(R.id.backgroundView))
        }
    }


    override fun onStart() {
        super.onStart()

        // check for arguments
        val args = arguments ?: return

        // set dialog to full screen
        if (!args.getBoolean(ARG_STATUS_BAR_IS_SHOWING, true)) {
            // The window is stretched to match its parent as well, so the dialog covers the space
            // the status bar left.
            dialog?.window?.apply {
                addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }


    override fun onStop() {
        super.onStop()

        // check for arguments
        val args = arguments ?: return

        // The fullscreen flag is cleared on stop with the same rule as in onStart, so the flag is
        // set and cleared in pairs.
        val window = dialog?.window ?: return

        // reset full screen
        if (!args.getBoolean(ARG_STATUS_BAR_IS_SHOWING, true)) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(activity!!, theme) {
            /**
             * Back is ignored unless the arguments exist and hold ARG_IS_CANCELABLE as true; the
             * key reads false when missing, unlike onViewCreated, which defaults it to true.
             */
            override fun onBackPressed() {
                arguments?.takeIf { it.getBoolean(ARG_IS_CANCELABLE) }?.let {
                    dismissAllowingStateLoss()
                }
            }
        }
    }


    /** Overriden Methods  */

    override fun show(manager: FragmentManager, tag: String?) {
        // The transaction is committed with state loss allowed, so showing after
        // onSaveInstanceState does not throw; the dialog is then not restored with saved state.
        // Any IllegalStateException that still comes up is logged and the dialog is not shown.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d(getTAG(this), "Can't show DialogFragment", e)
        }

    }


    /** Custom Methods  */

    internal fun onPositiveButtonPressed() {
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog or navigates does not find this one still showing; the view is still attached, so
        // requireView succeeds.
        dismissAllowingStateLoss()
        mYesButtonClickListener?.onClick(requireView().findViewById(R.id.yes_button))
    }


    internal fun onNegativeButtonPressed() {
        dismissAllowingStateLoss()
        mNoButtonClickListener?.onClick(requireView().findViewById(R.id.no_button))
    }


    /** Static ant Final Objects  */

    companion object {
        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_SUBTITLE = "ARG_SUBTITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_NEGATIVE_TEXT_ID = "ARG_NEGATIVE_TEXT_ID"
        private const val ARG_POSITIVE_TEXT_ID = "ARG_POSITIVE_TEXT_ID"
        private const val ARG_NEGATIVE_IS_SELECTED = "ARG_NEGATIVE_IS_SELECTED"
        private const val ARG_POSITIVE_IS_SELECTED = "ARG_POSITIVE_IS_SELECTED"
        private const val ARG_STATUS_BAR_IS_SHOWING = "ARG_STATUS_BAR_IS_SHOWING"
        private const val ARG_IS_CANCELABLE = "ARG_CANCELABLE"


        /**
         * Creates a new instance of this dialog.
         *
         * @param title                 Main title for this dialog
         * @param message               Main message for this dialog
         * @param negativeTextId        Text id for the negative button
         * @param positiveTextId        Text id for positive button
         * @param noButtonClickListener OnClickListener for negative button
         * @param yesButtonClickListener OnClickListener for positive button
         * @return new instance of this dialog
         */
        fun newInstance(title: String, message: String, @StringRes negativeTextId: Int, @StringRes positiveTextId: Int,
                noButtonClickListener: View.OnClickListener, yesButtonClickListener: View.OnClickListener,
                noButtonSelected: Boolean, yesButtonSelected: Boolean, isStatusBarShowing: Boolean = true,
                isCancelable: Boolean): YesNoModalDialogFragment {
            val fragment = YesNoModalDialogFragment()
            fragment.mNoButtonClickListener = noButtonClickListener
            fragment.mYesButtonClickListener = yesButtonClickListener
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            args.putInt(ARG_NEGATIVE_TEXT_ID, negativeTextId)
            args.putInt(ARG_POSITIVE_TEXT_ID, positiveTextId)
            args.putBoolean(ARG_POSITIVE_IS_SELECTED, yesButtonSelected)
            args.putBoolean(ARG_NEGATIVE_IS_SELECTED, noButtonSelected)
            args.putBoolean(ARG_STATUS_BAR_IS_SHOWING, isStatusBarShowing)
            args.putBoolean(ARG_IS_CANCELABLE, isCancelable)
            fragment.arguments = args
            return fragment
        }


        /**
         * Creates a new instance of this dialog.
         *
         * @param title                  Main title for this dialog
         * @param message                Main message for this dialog
         * @param positiveTextId         Text id for positive button
         * @param yesButtonClickListener OnClickListener for positive button
         * @return new instance of this dialog
         */
        fun newInstance(title: String, message: String, @StringRes positiveTextId: Int,
                yesButtonClickListener: View.OnClickListener, yesButtonSelected: Boolean,
                isStatusBarShowing: Boolean, isCancelable: Boolean): YesNoModalDialogFragment {
            val fragment = YesNoModalDialogFragment()

            fragment.mYesButtonClickListener = yesButtonClickListener
            val args = Bundle()

            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            args.putInt(ARG_POSITIVE_TEXT_ID, positiveTextId)
            args.putBoolean(ARG_POSITIVE_IS_SELECTED, yesButtonSelected)
            args.putBoolean(ARG_STATUS_BAR_IS_SHOWING, isStatusBarShowing)
            args.putBoolean(ARG_IS_CANCELABLE, isCancelable)
            fragment.arguments = args

            return fragment
        }


        /**
         * Creates a new instance of this dialog.
         *
         * @param title                 Main title for this dialog
         * @param subtitle              Main subtitle for this dialog
         * @param message               Main message for this dialog
         * @param negativeTextId        Text id for the negative button
         * @param positiveTextId        Text id for positive button
         * @param noButtonClickListener OnClickListener for negative button
         * @param yesButtonClickListener OnClickListener for positive button
         * @return new instance of this dialog
         */
        fun newInstance(title: String, subtitle: String, message: String, @StringRes negativeTextId: Int,
                @StringRes positiveTextId: Int, noButtonClickListener: View.OnClickListener,
                yesButtonClickListener: View.OnClickListener, noButtonSelected: Boolean, yesButtonSelected: Boolean,
                isStatusBarShowing: Boolean = true, isCancelable: Boolean): YesNoModalDialogFragment {
            val fragment = YesNoModalDialogFragment()
            fragment.mNoButtonClickListener = noButtonClickListener
            fragment.mYesButtonClickListener = yesButtonClickListener
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_SUBTITLE, subtitle)
            args.putString(ARG_MESSAGE, message)
            args.putInt(ARG_NEGATIVE_TEXT_ID, negativeTextId)
            args.putInt(ARG_POSITIVE_TEXT_ID, positiveTextId)
            args.putBoolean(ARG_POSITIVE_IS_SELECTED, yesButtonSelected)
            args.putBoolean(ARG_NEGATIVE_IS_SELECTED, noButtonSelected)
            args.putBoolean(ARG_STATUS_BAR_IS_SHOWING, isStatusBarShowing)
            args.putBoolean(ARG_IS_CANCELABLE, isCancelable)
            fragment.arguments = args
            return fragment
        }
    }
}
