/*
 * Shows a full-screen modal with an optional title, subtitle and message and up to three buttons
 * (positive, negative, neutral), built through one of the newInstance factories. Each factory
 * writes texts and flags into the arguments Bundle and puts the click listeners and callbacks
 * straight into fields, so only the instance built there carries them. onCreateDialog and onStart
 * set up a transparent, undimmed window that fills the screen. onViewCreated then reads the Bundle
 * to fill or hide each view and wire the buttons. Taps on a button, or on the background when
 * cancelable, dismiss the dialog and then run the stored callback.
 */
package com.garnelix.ue.howhigh.fragments.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.FragmentYesNoModalDialogBinding
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur
import timber.log.Timber
import android.app.Dialog

class ModalDialogFragment : DialogFragment() {
    /**
     * Bundle keys shared by the factories, which write them, and onViewCreated, which reads them;
     * a key a factory never writes falls back to the default passed to getBoolean/getInt, or to
     * null for getString.
     */
    companion object {
        private const val ARG_IS_CANCELABLE = "ARG_CANCELABLE"

        private const val ARG_TITLE = "ARG_TITLE"
        private const val ARG_SUBTITLE = "ARG_SUBTITLE"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_MESSAGE_RES_ID = "ARG_MESSAGE_RES_ID"
        private const val ARG_NEGATIVE_TEXT = "ARG_NEGATIVE_TEXT"
        private const val ARG_POSITIVE_TEXT = "ARG_POSITIVE_TEXT"
        private const val ARG_NEUTRAL_TEXT = "ARG_NEUTRAL_TEXT"
        private const val ARG_POSITIVE_IS_SELECTED = "ARG_POSITIVE_IS_SELECTED"
        private const val ARG_NEGATIVE_IS_SELECTED = "ARG_NEGATIVE_IS_SELECTED"
        private const val ARG_NEUTRAL_IS_SELECTED = "ARG_NEUTRAL_IS_SELECTED"
        private const val ARG_BACKGROUND_IS_TRANSPARENT = "ARG_BACKGROUND_IS_TRANSPARENT"
        private const val ARG_DISMISS_ON_BUTTON_PRESSED = "ARG_DISMISS_ON_BUTTON_PRESSED"

        /**
         * Single-button form: the text and listener go to the positive slot. No subtitle, negative
         * or neutral text is written, so onViewCreated hides those views.
         */
        fun newInstance(
            title: String,
            message: String,
            messageResId: Int = 0,
            buttonText: String,
            buttonClickListener: (DialogInterface) -> Unit,
            buttonSelected: Boolean = false,
            isCancelable: Boolean = true,
            onCanceledOnTouchOutside: () -> Unit = { },
            isBgTransparent: Boolean = false
        ): ModalDialogFragment {
            val fragment = ModalDialogFragment()
            fragment.positiveButtonClickListener = buttonClickListener
            fragment.onCanceledOnTouchOutside = onCanceledOnTouchOutside
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_MESSAGE, message)
            args.putString(ARG_POSITIVE_TEXT, buttonText)
            args.putBoolean(ARG_POSITIVE_IS_SELECTED, buttonSelected)
            args.putBoolean(ARG_IS_CANCELABLE, isCancelable)
            args.putBoolean(ARG_BACKGROUND_IS_TRANSPARENT, isBgTransparent)
            fragment.arguments = args

            return fragment
        }

        /**
         * Two-button form. A null text hides its view or button, so a caller can pass null for any
         * part it does not want.
         */
        fun newInstance(
            title: String?,
            subtitle: String?,
            message: String?,
            messageResId: Int = 0,
            negativeText: String?,
            negativeButtonClickListener: ((DialogInterface) -> Unit)?,
            negativeButtonSelected: Boolean = false,
            positiveText: String?,
            positiveButtonClickListener: ((DialogInterface) -> Unit)?,
            positiveButtonSelected: Boolean = false,
            isCancelable: Boolean = true,
            onCanceledOnTouchOutside: () -> Unit = { },
            isBgTransparent: Boolean = false
        ): ModalDialogFragment {
            val fragment = ModalDialogFragment()
            fragment.negativeButtonClickListener = negativeButtonClickListener
            fragment.positiveButtonClickListener = positiveButtonClickListener
            fragment.onCanceledOnTouchOutside = onCanceledOnTouchOutside
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_SUBTITLE, subtitle)
            args.putString(ARG_MESSAGE, message)
            args.putString(ARG_NEGATIVE_TEXT, negativeText)
            args.putString(ARG_POSITIVE_TEXT, positiveText)
            args.putBoolean(ARG_POSITIVE_IS_SELECTED, positiveButtonSelected)
            args.putBoolean(ARG_NEGATIVE_IS_SELECTED, negativeButtonSelected)
            args.putBoolean(ARG_IS_CANCELABLE, isCancelable)
            args.putBoolean(ARG_BACKGROUND_IS_TRANSPARENT, isBgTransparent)
            fragment.arguments = args

            return fragment
        }

        /**
         * Full form and the only one that stores messageResId, the onDestroy callback and
         * dismissOnButtonPressed. The other two forms leave those keys unset, so they get a
         * resource id of 0 and dismissal on every button press.
         */
        fun newInstance(
            title: String?,
            subtitle: String?,
            message: String?,
            messageResId: Int = 0,
            negativeText: String?,
            negativeButtonClickListener: ((DialogInterface) -> Unit)?,
            negativeButtonSelected: Boolean = false,
            positiveText: String?,
            positiveButtonClickListener: ((DialogInterface) -> Unit)?,
            positiveButtonSelected: Boolean = false,
            neutralText: String?,
            neutralButtonClickListener: ((DialogInterface) -> Unit)?,
            neutralButtonSelected: Boolean = false,
            isCancelable: Boolean = true,
            onCanceledOnTouchOutside: () -> Unit = { },
            isBgTransparent: Boolean = false,
            onDestroy: () -> Unit = { },
            dismissOnButtonPressed: Boolean = true
        ): ModalDialogFragment {
            val fragment = ModalDialogFragment()
            fragment.negativeButtonClickListener = negativeButtonClickListener
            fragment.positiveButtonClickListener = positiveButtonClickListener
            fragment.neutralButtonClickListener = neutralButtonClickListener
            fragment.onCanceledOnTouchOutside = onCanceledOnTouchOutside
            fragment.onDestroy = onDestroy
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            args.putString(ARG_SUBTITLE, subtitle)
            args.putString(ARG_MESSAGE, message)
            args.putInt(ARG_MESSAGE_RES_ID, messageResId)
            args.putString(ARG_NEGATIVE_TEXT, negativeText)
            args.putString(ARG_POSITIVE_TEXT, positiveText)
            args.putString(ARG_NEUTRAL_TEXT, neutralText)
            args.putBoolean(ARG_POSITIVE_IS_SELECTED, positiveButtonSelected)
            args.putBoolean(ARG_NEGATIVE_IS_SELECTED, negativeButtonSelected)
            args.putBoolean(ARG_NEUTRAL_IS_SELECTED, neutralButtonSelected)
            args.putBoolean(ARG_IS_CANCELABLE, isCancelable)
            args.putBoolean(ARG_BACKGROUND_IS_TRANSPARENT, isBgTransparent)
            args.putBoolean(ARG_DISMISS_ON_BUTTON_PRESSED, dismissOnButtonPressed)
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Set only between onCreateView and onDestroyView. The binding getter throws outside that
     * span.
     */
    private var _binding: FragmentYesNoModalDialogBinding? = null
    private val binding: FragmentYesNoModalDialogBinding
        get() = _binding!!

    private var positiveButtonClickListener: ((DialogInterface) -> Unit)? = null
    private var negativeButtonClickListener: ((DialogInterface) -> Unit)? = null
    private var neutralButtonClickListener: ((DialogInterface) -> Unit)? = null
    private var onDestroy: (() -> Unit)? = null
    private var onCanceledOnTouchOutside: (() -> Unit)? = null
    /**
     * Default of true stays when the Bundle lacks ARG_DISMISS_ON_BUTTON_PRESSED.
     */
    private var dismissOnButtonPressed: Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before onCreateDialog so the style is applied when the Dialog is built.
        setStyle(STYLE_NORMAL, R.style.ModalDialogFragmentStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentYesNoModalDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Sets DialogFragment's own isCancelable, which the background click handler below
            // also checks. A missing key counts as cancelable.
            isCancelable = it.getBoolean(ARG_IS_CANCELABLE, true)
            // backgroundView fills the window, so a tap on it works as a touch outside the
            // content. The dialog closes first and the caller's onCanceledOnTouchOutside runs
            // after.
            binding.backgroundView.setOnClickListener { _ ->
                if (isCancelable) {
                    dismissAllowingStateLoss()
                    onCanceledOnTouchOutside?.invoke()
                }
            }
            val title: String? = it.getString(ARG_TITLE)
            if (title != null) {
                binding.title.setText(title)
            } else {
                binding.title.visibility = View.GONE
            }

            val subtitle: String? = it.getString(ARG_SUBTITLE)
            if (subtitle != null) {
                binding.subtitle.setText(subtitle)
            } else {
                binding.subtitle.visibility = View.GONE
            }

            // A non-zero resource id wins over the string. For example, messageResId = R.string.x
            // with message "abc" shows the resource text, and the string is never read. Only when
            // the id is 0 is the string used, and the view is hidden if that string is null as
            // well.
            val messageId = it.getInt(ARG_MESSAGE_RES_ID, 0)
            if (messageId != 0) {
                binding.message.setText(messageId)
            } else {
                val message = it.getString(ARG_MESSAGE)
                if (message != null) {
                    binding.message.setText(message)
                } else {
                    binding.message.visibility = View.GONE
                }
            }

            // The three button blocks work the same way: a non-null text shows the button, wires
            // its handler and applies the stored selected state, which defaults to false. A null
            // text leaves the button GONE with no handler.
            val positiveButtonText = it.getString(ARG_POSITIVE_TEXT)
            if (positiveButtonText != null) {
                binding.yesButton.setText(positiveButtonText)
                binding.yesButton.setOnClickListener { onPositiveButtonPressed() }
                binding.yesButton.isSelected = it.getBoolean(ARG_POSITIVE_IS_SELECTED)
            } else {
                binding.yesButton.visibility = View.GONE
            }

            val negativeButtonText = it.getString(ARG_NEGATIVE_TEXT)
            if (negativeButtonText != null) {
                binding.noButton.setText(negativeButtonText)
                binding.noButton.setOnClickListener { onNegativeButtonPressed() }
                binding.noButton.isSelected = it.getBoolean(ARG_NEGATIVE_IS_SELECTED)
            } else {
                binding.noButton.visibility = View.GONE
            }

            val neutralButtonText = it.getString(ARG_NEUTRAL_TEXT)
            if (neutralButtonText != null) {
                binding.neutralButton.setText(neutralButtonText)
                binding.neutralButton.setOnClickListener { onNeutralButtonPressed() }
                binding.neutralButton.isSelected = it.getBoolean(ARG_NEUTRAL_IS_SELECTED)
            } else {
                binding.neutralButton.visibility = View.GONE
            }

            // Read after the buttons are wired. This is safe because the handlers check the field
            // only when tapped.
            dismissOnButtonPressed =
                it.getBoolean(ARG_DISMISS_ON_BUTTON_PRESSED, dismissOnButtonPressed)

            // A transparent background means a flat colour from R.color.black_30_percent.
            // Otherwise enableBackgroundBlur is applied to backgroundView with the activity as
            // receiver, and nothing happens if the fragment has no activity.
            if (it.getBoolean(ARG_BACKGROUND_IS_TRANSPARENT)) {
                binding.backgroundView.setBackgroundColor(
                    resources.getColor(
                        R.color.black_30_percent, requireActivity().theme
                    )
                )
            } else {
                activity?.let { context ->
                    context.enableBackgroundBlur(binding.backgroundView)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Window set up here, before content is attached, since requestFeature must come before
        // the dialog's content is set. Dimming is cleared and the window background made
        // transparent so that only backgroundView's colour or blur covers the screen.
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out past the screen bounds.
        dialog.window?.apply {
            setWindowAnimations(R.style.enter_exit_dialog_animation)
            clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
            )
        }
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, which shows the dialog, so the MATCH_PARENT size applies to
        // the live window and backgroundView covers the whole screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Adds the fragment in its own transaction with commitAllowingStateLoss instead of the base
     * show. A state-loss commit after onSaveInstanceState is allowed, and any
     * IllegalStateException is logged at debug level, so the dialog just does not appear rather
     * than crashing.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            val transaction: FragmentTransaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Timber.d(e, "Can't show DialogFragment")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped with the view so the binding does not outlive it; later binding access throws.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs the caller's callback, which only the full newInstance sets, after the framework's
        // own teardown.
        onDestroy?.invoke()
    }

    /**
     * The three press handlers share one order: dismiss when dismissOnButtonPressed is true, then
     * pass the Dialog to the matching listener. The listener is skipped when the dialog reference
     * is null or no listener was given. With dismissOnButtonPressed false the dialog stays open
     * and the listener decides what to do.
     */
    private fun onPositiveButtonPressed() {
        if (dismissOnButtonPressed) {
            dismissAllowingStateLoss()
        }
        dialog?.let { positiveButtonClickListener?.invoke(it) }
    }

    private fun onNegativeButtonPressed() {
        if (dismissOnButtonPressed) {
            dismissAllowingStateLoss()
        }
        dialog?.let { negativeButtonClickListener?.invoke(it) }
    }

    private fun onNeutralButtonPressed() {
        if (dismissOnButtonPressed) {
            dismissAllowingStateLoss()
        }
        dialog?.let { neutralButtonClickListener?.invoke(it) }
    }
}
