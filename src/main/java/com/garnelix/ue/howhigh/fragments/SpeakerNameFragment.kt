/*
 * Runs a screen where the user types a speaker name, capped at 30 UTF-8 bytes, and hands each
 * edit, continue and clear action to a presenter fetched from Koin. The presenter answers through
 * the ISpeakerNameView methods below: filling the field, toggling the buttons, the count label and
 * an error toast. The window's soft input mode is saved in onViewCreated, set to adjust-pan in
 * onStart and put back in onStop. The keyboard is shown shortly after each resume and hidden on
 * pause and on the done action.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import com.garnelix.ue.boom.core.InputHelper
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.ISpeakerNamePresenter
import com.garnelix.ue.howhigh.contract.ISpeakerNameView
import com.garnelix.ue.howhigh.databinding.FragmentNameSpeakerBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.utils.safePostDelayed
import com.garnelix.ue.howhigh.utils.showInfoToast
import timber.log.Timber

class SpeakerNameFragment :
    HowHighFragment<ISpeakerNamePresenter, FragmentNameSpeakerBinding>(),
    ISpeakerNameView {

    /**
     * Saved in onViewCreated for onStop to restore; while still null, onStop leaves the mode
     * untouched.
     */
    private var prevSoftInputMode: Int? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNameSpeakerBinding
        get() = FragmentNameSpeakerBinding::inflate

    override fun getTypedSpeakerName(): String {
        return binding.speakerTitleField.text.toString()
    }

    override var presenter: ISpeakerNamePresenter? = getKoin().get()

    companion object {
        @JvmStatic
        fun newInstance() = SpeakerNameFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        prevSoftInputMode = requireActivity().window.attributes.softInputMode

        // Done runs the same continue path as the button; returning true consumes it, and any
        // other action returns false so default handling goes on.
        binding.speakerTitleField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Timber.i("USER - Pressed keyboard next button.")
                InputHelper.hideSoftKeyboard(binding.speakerTitleField)
                presenter?.onContinuePressed()
                true
            } else false
        }

        binding.speakerTitleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            // Each change sends the whole current text, including text put in by
            // updateSpeakerName.
            override fun afterTextChanged(s: Editable) {
                presenter?.onTypedNameChanged(s.toString())
            }
        })

        binding.continueButton.setOnClickListener { presenter?.onContinuePressed() }
        binding.clearTitleField.setOnClickListener { presenter?.onClearButtonPressed() }
        // Replaces any filters from the layout; 30 matches the "/30" count label.
        binding.speakerTitleField.filters = arrayOf(ByteLengthFilter(30))
    }

    // Limits the text to a maximum number of UTF-8 bytes without splitting surrogate pairs.
    private class ByteLengthFilter(val max: Int): InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
            // Bytes left for the insertion: max minus the bytes of the text kept before dstart and
            // after dend. With max 30 and 28 bytes kept, keep is 2, so "é" (2 bytes) gets null and
            // is accepted unchanged, while "" rejects the insertion.
            val keep: Int = max - (
                    dest.subSequence(0, dstart).toString().toByteArray().size
                            + dest.subSequence(dend, dest.length).toString().toByteArray().size)

            return when {
                keep <= 0 -> ""
                keep >= source.subSequence(start, end).toString().toByteArray().size -> null
                else -> {
                    // Finds the longest fitting prefix: with keep 3 and source "abcd", i reaches 3
                    // with "abc" at exactly 3 bytes, so "abc" is inserted.
                    for (i in start until end) {
                        if (source.subSequence(start, i).toString().toByteArray().size == keep && !Character.isHighSurrogate(source[i - 1]))
                            return source.subSequence(start, i)
                        // A pair whose low half would overflow drops the whole insertion instead
                        // of keeping half a character.
                        if (source.subSequence(start, i+1).toString().toByteArray().size > keep && i != 0 && Character.isSurrogatePair(source[i -1], source[i]))
                            return ""
                        // When the next character does not fit, the insertion is cut before it.
                        if (source.subSequence(start, i+1).toString().toByteArray().size > keep)
                            return source.subSequence(start, i)
                    }
                    // No cut point found, so the insertion stays as typed.
                    null
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Overrides whatever mode the activity had until onStop.
        requireActivity().window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onResume() {
        super.onResume()

        if (activity != null) {
            activity!!.title = getString(R.string.speaker_settings_header_speaker_name)
        }

        // The keyboard is shown 50 ms after resume rather than at once.
        binding.root.safePostDelayed(this, 50) {
            InputHelper.showSoftKeyboard(binding.speakerTitleField)
        }
    }

    override fun showClearButton(show: Boolean) {
        binding.clearTitleField.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun updateCountIndicator(currentCount: Int) {
        // The count comes from the presenter; the fixed 30 is the filter's byte limit.
        binding.countIndicator.text = "$currentCount/30"
    }
    override fun onPause() {
        super.onPause()
        InputHelper.hideSoftKeyboard(binding.speakerTitleField)
    }

    override fun onStop() {
        super.onStop()
        prevSoftInputMode?.apply {
            requireActivity().window.setSoftInputMode(this)
        }
    }

    override fun updateSpeakerName(name: String) {
        view?.let {
            binding.speakerTitleField.setText(name)
            // Moves the cursor to the end; setText also fires afterTextChanged, so the presenter
            // hears this name back.
            binding.speakerTitleField.setSelection(name.length)
        }
    }

    override fun enableContinueButton(enable: Boolean) {
        view?.let {
            // Skipped when the fragment has no view.
            binding.continueButton.isEnabled = enable
        }
    }

    override fun showSetNameErrorMessage() {
        if (view != null) {
            showInfoToast(R.string.name_speaker_error_naming_failed)
        }
    }
}
