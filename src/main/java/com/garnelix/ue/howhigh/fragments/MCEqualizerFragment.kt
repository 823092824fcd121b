/*
 * Acts as the view half of a presenter pair for a five-band equalizer screen. Taps, band drags,
 * toggles, the back key and the custom action bar all forward to the presenter, which calls back
 * into the IMCEqualizerView methods here to switch visibility states, move the bands and open
 * dialogs. Every dialog method except the first-disable confirmation stores its dialog in
 * activeModalDialog and first checks whether the stored one is still showing, so those dialogs
 * never stack. The action bar views are built in setCustomActionBar, which runs from
 * onPrepareOptionsMenu. Until then, methods that touch those views do nothing, because they use
 * safe calls. Both the back key and the close button go to presenter.onCloseClicked, and close()
 * unregisters the back callback before popping the back stack.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.ActionBar
import androidx.fragment.app.DialogFragment

import com.garnelix.ue.boom.core.InputHelper
import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.boom.core.eq.EQPreset
import com.garnelix.ue.boom.core.eq.EqualizerProfile
import com.garnelix.ue.boom.core.eq.IEQProfileProvider
import com.garnelix.ue.boom.core.eq.getProfileName
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.contract.IMCEqualizerPresenter
import com.garnelix.ue.howhigh.contract.IMCEqualizerView
import com.garnelix.ue.howhigh.databinding.FragmentMcEqualizerBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.isShowing
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.ui.adapter.MCEQSavedProfileListAdapter
import com.garnelix.ue.howhigh.ui.view.MCEqualizerView

import java.util.Locale

import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject

import timber.log.Timber

class MCEqualizerFragment :
    HowHighFragment<IMCEqualizerPresenter, FragmentMcEqualizerBinding>(),
    IMCEqualizerView {

    companion object {
        @JvmStatic
        fun newInstance(): MCEqualizerFragment {
            return MCEqualizerFragment()
        }
    }

    /**
     * Shared slot for the tracked dialog. Each show method reads it to bail out while a dialog is
     * visible, then overwrites it. If context is null, it is left as null and nothing is shown.
     */
    internal var activeModalDialog: DialogFragment? = null
    /**
     * Kept so close() can unregister it. Its owner is the activity, not the fragment, so it would
     * otherwise outlive this screen's back-stack entry.
     */
    private var backPressedListener: OnBackPressedCallback? = null

    /**
     * This and the next three fields are null until setCustomActionBar inflates the action bar.
     * They are replaced with fresh views each time the options menu is prepared.
     */
    private var profileName: TextView? = null
    private var closeBtn: ImageButton? = null
    private var profileNameEditor: EditText? = null
    private var dropDownBtn: ImageButton? = null

    /**
     * Resolved from Koin when the fragment is constructed, not injected lazily like userPrefs.
     */
    override var presenter: IMCEqualizerPresenter? = getKoin().get<IMCEqualizerPresenter>()
    private val userPrefs: UserPrefs by inject()

    override val bindingInflater: (LayoutInflater,
        ViewGroup?,
        Boolean) -> FragmentMcEqualizerBinding =
        FragmentMcEqualizerBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Needed so that onPrepareOptionsMenu is called, which is where the custom action bar and
        // its view fields are created.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = requireActivity()
        // Routes the system back key to the same presenter action as the action bar close button,
        // rather than popping the fragment directly.
        backPressedListener = activity.onBackPressedDispatcher.addCallback(
            activity
        ) {
            presenter?.onCloseClicked()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returning true consumes every touch on the root, so nothing underneath this fragment
        // receives taps.
        view.setOnTouchListener { _, _ ->
            // Capture all touch events, even if the event is outside of
            // the EQ View
            true
        }

        binding.equalizerView.setEQListener(object : MCEqualizerView.IEQListener {
            override fun onEQbandsChanged(
                bass: Int,
                midBass: Int,
                mid: Int,
                midTreble: Int,
                treble: Int,
            ) {
                // The five band values are forwarded unchanged, in bass-to-treble order; no range
                // checking happens here.
                presenter?.onBandsUpdated(bass, midBass, mid, midTreble, treble)
            }
        })

        // Only the first character is upper-cased, for example "save" becomes "Save"; the rest of
        // the resource text is kept as written.
        binding.saveBtn.text = binding.saveBtn.text.toString().capitalize()
        binding.resetBtn.text = binding.resetBtn.text.toString().capitalize()

        binding.modesBtn.setOnClickListener {
            presenter?.onModesClicked()
        }

        binding.cancelBtn.setOnClickListener {
            presenter?.onCancelClicked()
        }

        binding.saveBtn.setOnClickListener {
            presenter?.onSaveClicked()
        }

        binding.resetBtn.setOnClickListener {
            presenter?.onResetClicked()
        }

        binding.deleteBtn.setOnClickListener {
            presenter?.onDeleteClicked()
        }

        binding.smartEQInfo.setOnClickListener {
            presenter?.onSmartEQTutorialClicked()
        }

        // Setting isChecked in code (setSmartEQ, the dialog cancel handlers) also fires this
        // listener. The isPressed checks below are what keep those programmatic changes from
        // reaching the presenter.
        binding.adaptiveEQtoggle.setOnCheckedChangeListener { buttonView, isChecked ->
            Timber.i("UI - User toggled adaptive EQ to $isChecked")
            presenter?.let { eqPresenter ->
                if (buttonView.isPressed) {
                    // While Party Up is on, the presenter is not told about the toggle; only the
                    // warning dialog is shown. That dialog's cancel path forces the toggle back
                    // off.
                    if (eqPresenter.isPartyUpOn()) {
                        // don't let the user toggle when Party Up is on
                        showPartyUpWarning()
                        return@setOnCheckedChangeListener
                    } else {
                        // Runs only when the user switches smart EQ off for the first time. The
                        // flag is cleared before the dialog is answered, so even a cancel means
                        // the prompt never appears again.
                        if (isChecked == false && userPrefs.isFirstSmartEqDisabled) {
                            // confirm the first time smart EQ gets disabled
                            userPrefs.isFirstSmartEqDisabled = false
                            context?.let { ctx ->
                                val dialog = ctx.yesNoAlert {
                                    titleId = R.string.mc_eq_adaptive_disabled_title
                                    messageId = R.string.mc_eq_adaptive_disabled_message

                                    positive {
                                        // The confirmed value (false on this path) reaches the
                                        // presenter only from the positive button.
                                        eqPresenter.onSmartEQToggled(isChecked)
                                    }

                                    negative(R.string.general_cancel) {
                                        // show the toggle back on because
                                        // the user canceled the action
                                        buttonView.isChecked = true
                                    }

                                    onCanceledOnTouchOutside = {
                                        // show the toggle back on because
                                        // the user canceled the action
                                        buttonView.isChecked = true
                                    }
                                }
                                // This confirmation is not stored in activeModalDialog, so the
                                // single-dialog guard in the other show methods does not see it.
                                dialog?.show(childFragmentManager, "smart_eq_disabled")
                            }
                            return@setOnCheckedChangeListener
                        }
                        // Reached when the user switches smart EQ on, or switches it off after the
                        // one-time confirmation has already been used.
                        eqPresenter.onSmartEQToggled(isChecked)
                    }
                }
            }
        }

        binding.outdoorToggle.setOnCheckedChangeListener { buttonView, isChecked ->
            Timber.i("UI - User toggled outdoor EQ to $isChecked")
            // Same rule as the adaptive toggle: only a finger press notifies the presenter, and
            // setOutdoorMode updates do not.
            if (buttonView.isPressed) {
                presenter?.let {
                    it.onOutdoorToggled(isChecked)
                }
            }
        }
    }

    /**
     * Warns that smart EQ can't change during Party Up. Confirming asks the presenter to end Party
     * Up, while cancelling forces the smart EQ toggle off.
     */
    private fun showPartyUpWarning() {
        activeModalDialog?.let {
            if (it.isShowing()) {
                return
            }
        }

        activeModalDialog = context?.let { ctx ->
            ctx.yesNoAlert {
                titleId = R.string.mc_eq_adaptive_disabled_by_pu_title
                messageId = R.string.mc_eq_adaptive_disabled_by_pu_message

                positive {
                    presenter?.endPartyUp()
                }

                negative(R.string.general_cancel) {
                    setSmartEQ(false)
                }
            }
        }

        // If context was null, activeModalDialog is now null and this call does nothing.
        activeModalDialog?.show(childFragmentManager, "smart_eq_disabled")
    }

    /**
     * A true argument re-enables smart EQ through the presenter. A false argument only unchecks
     * the toggle locally, without telling the presenter.
     */
    override fun onPartyUpStatusChange(isPartyUpEnd: Boolean) {
        if (isPartyUpEnd) {
            // Party Up just ended, turn smart EQ back on
            presenter?.onSmartEQToggled(true)
        } else {
            // don't let the user toggle when Party Up is on
            setSmartEQ(false)
        }
    }

    override fun enableCustomBands(enabled: Boolean) {
        binding.equalizerView.isEnabled = enabled
    }


    override fun setSmartEQ(enabled: Boolean) {
        // The toggle shows as checked only when both are true. For example, enabled = true while
        // the toggle itself is disabled leaves it unchecked.
        binding.adaptiveEQtoggle.isChecked = enabled && binding.adaptiveEQtoggle.isEnabled
    }

    /**
     * Saved-preset layout: only the delete button remains among the bottom actions; save/reset,
     * cancel and modes are hidden.
     */
    override fun showSavedPresetState() {
        binding.saveResetControlGroup.visibility = View.GONE
        binding.deleteBtn.visibility = View.VISIBLE
        binding.cancelBtn.visibility = View.GONE
        binding.modesBtn.visibility = View.GONE
    }

    override fun showProfileName(name: String) {
        profileName?.text = name
    }

    override fun showCustomEQName() {
        profileName?.text = getString(R.string.mc_eq_smart_setting_custom_eq)
    }

    override fun updateBands(bass: Int, midBass: Int, mid: Int, midTreble: Int, treble: Int) {
        binding.equalizerView.setEQBands(bass, midBass, mid, midTreble, treble)
    }

    /**
     * The drag range and the label scale are set separately, so the displayed maximum may differ
     * from the internal delta.
     */
    override fun setMaxValue(max: Int, labelMax: Int) {
        binding.equalizerView.equalizerDelta = max
        binding.equalizerView.setLabelMaxValue(labelMax)
    }

    override fun showCustomPresetList() {
        activeModalDialog?.let {
            if (it.isShowing()) {
                return
            }
        }

        // The profile name shown in the action bar is passed as text. Both callbacks dismiss the
        // list before notifying the presenter, so the selection handler runs with the list already
        // closing.
        activeModalDialog = MCEqSavedPresetListDialogFragment.newInstance(
            "${profileName?.text}",
            object : MCEQSavedProfileListAdapter.IMCEqSavedProfileCallback {
                override fun onCustomEqClicked() {
                    activeModalDialog?.dismissAllowingStateLoss()
                    presenter?.onCustomEqClicked()
                }

                override fun onSavedProfileClicked(profile: EQPreset) {
                    activeModalDialog?.dismissAllowingStateLoss()
                    presenter?.onSavedPresetSelected(profile)
                }
            }
        )
        activeModalDialog?.show(childFragmentManager, "eq_saved_presets")
    }

    /**
     * In edit mode, save/reset replace the modes button. Outside edit mode, only the modes button
     * is shown. Delete and cancel are hidden either way.
     */
    override fun showCustomEQState(editMode: Boolean) {
        binding.saveResetControlGroup.visibility = if (editMode) View.VISIBLE else View.GONE
        binding.deleteBtn.visibility = View.GONE
        binding.cancelBtn.visibility = View.GONE
        binding.modesBtn.visibility = if (editMode) View.GONE else View.VISIBLE
    }

    override fun showSmartEQFeature(show: Boolean) {
        binding.smartControlGroup.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showOutdoorEQFeature(show: Boolean) {
        binding.outdoorControlGroup.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Sets the opposite labels' opacity: outdoor = true puts outdoorLabel at 0.2 and indoorLabel
     * at 1, and false swaps them.
     */
    override fun setOutdoorMode(outdoor: Boolean) {
        binding.outdoorToggle.isChecked = outdoor
        if (outdoor) {
            binding.outdoorLabel.alpha = 0.2f
            binding.indoorLabel.alpha = 1f
        } else {
            binding.outdoorLabel.alpha = 1f
            binding.indoorLabel.alpha = 0.2f
        }
    }

    /**
     * Swaps the action bar title for the name editor, prefilled with overrideName or left empty
     * when it is null. It also forces the keyboard open, and shows only cancel among the bottom
     * buttons.
     */
    override fun showPresetSaving(overrideName: String?) {
        profileName?.visibility = View.GONE
        dropDownBtn?.visibility = View.GONE
        closeBtn?.visibility = View.GONE

        profileNameEditor?.apply {
            setText(overrideName ?: "")
            visibility = View.VISIBLE

            InputHelper.forceShowSoftKeyboard(this)
        }

        binding.modesBtn.visibility = View.GONE
        binding.cancelBtn.visibility = View.VISIBLE
        binding.saveResetControlGroup.visibility = View.GONE
    }

    /**
     * Restores the title, dropdown and close button and hides the editor and cancel. It leaves
     * modesBtn and saveResetControlGroup untouched, so another state method has to set them.
     */
    override fun hidePresetSaving() {
        profileName?.visibility = View.VISIBLE
        dropDownBtn?.visibility = View.VISIBLE
        closeBtn?.visibility = View.VISIBLE

        profileNameEditor?.let {
            InputHelper.hideSoftKeyboard(it)
        }

        profileNameEditor?.visibility = View.GONE
        binding.cancelBtn.visibility = View.GONE
    }

    /**
     * Not cancellable by outside touch; the OK button is the only way out, and it cancels the
     * dialog.
     */
    override fun showMicBlockedDialog() {
        activeModalDialog?.let {
            if (it.isShowing()) {
                return
            }
        }

        activeModalDialog = context?.let { ctx ->
            ctx.yesNoAlert {
                titleId = R.string.mc_eq_mic_blocked_dialog_header
                messageId = R.string.mc_eq_mic_blocked_dialog_message
                cancellable = false

                positive(R.string.general_ok, true) {
                    it.cancel()
                }
            }
        }
        activeModalDialog?.show(childFragmentManager, "mic_blocked_dialog")
    }

    /**
     * The modes are turned into display names with the current context, and the chosen value from
     * the dialog is passed straight to onModeSelected. The context check skips the dialog when the
     * fragment is detached.
     */
    override fun showModesDialog(modes: List<EqualizerProfile>, provider: IEQProfileProvider) {
        activeModalDialog?.let {
            if (it.isShowing()) {
                return
            }
        }

        if (context != null) {
            val list = modes
                .map { it.setting.getProfileName(requireContext()) }
                as ArrayList<String>
            activeModalDialog = MCEqModesDialogFragment.newInstance(list) {
                activeModalDialog?.dismissAllowingStateLoss()
                presenter?.onModeSelected(it)
            }
            activeModalDialog?.show(childFragmentManager, "eq_defined_profiles")
        }
    }

    override fun showCustomNameAlreadyExistsDialog(name: String) {
        activeModalDialog?.let {
            if (it.isShowing()) {
                return
            }
        }

        // The keyboard is hidden while the dialog is up. Each way of leaving without overwriting
        // forces it back open on the name editor.
        profileNameEditor?.let {
            InputHelper.hideSoftKeyboard(it)
        }

        activeModalDialog = context?.let { ctx ->
            ctx.yesNoAlert {
                titleId = R.string.mc_eq_name_exists_dialog_header
                // The name fills two placeholders in the message resource.
                message = getString(R.string.mc_eq_name_exists_dialog_message, name, name)
                cancellable = true

                // The positive slot carries the Cancel label and the negative slot carries the
                // overwrite action, so the button positions do not match their meaning.
                positive(R.string.general_cancel, true) {
                    profileNameEditor?.let {
                        InputHelper.forceShowSoftKeyboard(it)
                    }
                    activeModalDialog?.dismissAllowingStateLoss()
                }

                negative(R.string.mc_eq_name_exists_dialog_positive_button, false) {
                    // Overwriting passes the clashing name back to the presenter; nothing in this
                    // handler dismisses the dialog.
                    presenter?.onOverwritePresetClicked(name)
                }

                onCanceledOnTouchOutside = {
                    profileNameEditor?.let {
                        InputHelper.forceShowSoftKeyboard(it)
                    }
                }
            }
        }
        activeModalDialog?.show(childFragmentManager, "preset_name_exists")
    }

    /**
     * Confirmation before deleting; the name fills both the title and the message. Only the
     * positive button reaches the presenter.
     */
    override fun showDeletePresetConfirmationDialog(name: String) {
        activeModalDialog?.let {
            if (it.isShowing()) {
                return
            }
        }

        activeModalDialog = context?.let { ctx ->
            ctx.yesNoAlert {
                title = getString(R.string.mc_eq_delete_preset_dialog_header, name)
                message = getString(R.string.mc_eq_delete_preset_dialog_message, name)
                cancellable = true

                positive(R.string.general_delete, true) {
                    presenter?.onDeletePresetConfirmed()
                }

                negative(R.string.general_cancel, false) {
                    activeModalDialog?.dismissAllowingStateLoss()
                }
            }
        }
        activeModalDialog?.show(childFragmentManager, "preset_delete_confirmation")
    }

    /**
     * Information only: a single OK button with no handler, so the presenter is not told when it
     * closes.
     */
    override fun showProfileExistsDialog(name: String) {
        activeModalDialog?.let {
            if (it.isShowing()) {
                return
            }
        }

        activeModalDialog = context?.let { dialogCtx ->
            dialogCtx.yesNoAlert {
                title = getString(R.string.mc_eq_profile_exists_dialog_header, name)
                message = getString(R.string.mc_eq_profile_exists_dialog_message, name)

                positive(R.string.general_ok, true)
            }
        }
        activeModalDialog?.show(childFragmentManager, "profile_exists")
    }

    override fun onStart() {
        super.onStart()
        // If the fragment is restarted while the name editor is visible, the keyboard is reopened
        // so editing can continue.
        profileNameEditor?.takeIf { it.visibility == View.VISIBLE }?.let {
            InputHelper.forceShowSoftKeyboard(it)
        }
        setSystemBarsColors(true)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is notified on every resume, including returns from the background, not
        // only the first display.
        presenter?.onViewResumed()
    }

    override fun close() {
        // The back callback must be removed before popping; otherwise the back key would still
        // call the presenter after this screen leaves.
        backPressedListener?.remove()
        requireActivity().supportFragmentManager.popBackStack()
    }

    override fun showProfilesDropdown(show: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the title does not shift when
        // the dropdown is turned off.
        dropDownBtn?.visibility = if (show) View.VISIBLE else View.INVISIBLE
        dropDownBtn?.isClickable = show
        profileName?.isClickable = show
    }

    override fun onStop() {
        super.onStop()
        profileNameEditor?.let {
            InputHelper.hideSoftKeyboard(it)
        }
        setSystemBarsColors(false)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Clearing the menu leaves only the custom view in the action bar. Because this runs on
        // every menu preparation, the action bar views are rebuilt each time.
        menu.clear()
        setCustomActionBar()
        super.onPrepareOptionsMenu(menu)
    }

    private fun setCustomActionBar() {
        // Requires MainActivity as the host; any other activity makes this cast throw.
        val activity: MainActivity = activity as MainActivity
        activity.supportActionBar?.let { supportActionBar ->
            supportActionBar.setDisplayHomeAsUpEnabled(false)
            supportActionBar.setDisplayShowCustomEnabled(true)

            context?.let { ctx ->
                val inflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                    as LayoutInflater
                val view = inflater.inflate(R.layout.view_mc_eq_actionbar, null)

                profileName = view.findViewById<TextView>(R.id.profileName)?.apply {
                    // This still refers to the fragment's previous TextView, because the field is
                    // assigned only after apply returns. So "ROCK" shown before a rebuild carries
                    // over to the new view. On the first build it is empty.
                    val profileNameTxt = profileName?.text
                    text = profileNameTxt ?: ""
                    setOnClickListener {
                        presenter?.onDropDownClicked()
                    }
                }

                // On Done, non-empty text is upper-cased in the default locale, so "party" becomes
                // "PARTY", and is sent along with the custom-EQ label. Empty text sends nothing,
                // but Done is still reported as handled.
                profileNameEditor = view.findViewById<EditText>(R.id.profileNameEditor)?.apply {
                    setOnEditorActionListener { _, actionId, _ ->
                        var handled = false
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (text.length > 0) {
                                presenter?.onSavePresetClicked(
                                    text.toString().uppercase(Locale.getDefault()),
                                    getString(R.string.mc_eq_smart_setting_custom_eq)
                                )
                            }
                            handled = true
                        }
                        handled
                    }
                }

                dropDownBtn = view.findViewById<ImageButton>(R.id.dropDownBtn)?.apply {
                    setOnClickListener {
                        presenter?.onDropDownClicked()
                    }
                }

                closeBtn = view.findViewById<ImageButton>(R.id.closeBtn)?.apply {
                    setOnClickListener {
                        presenter?.onCloseClicked()
                    }
                }

                supportActionBar.setCustomView(
                    view,
                    ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT
                    )
                )
                // Called after the custom view is attached, so presenter callbacks that fill the
                // action bar find the new views in place.
                presenter?.onActionBarSet()
            }
        }
    }

    private fun setSystemBarsColors(onStart: Boolean) {
    }
}
