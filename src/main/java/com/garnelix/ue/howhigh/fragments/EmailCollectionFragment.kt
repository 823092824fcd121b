/*
 * Newsletter form that keeps no state of its own. The three field getters read the widgets on each
 * access, and every edit sends all three values to the presenter. The presenter answers through
 * the show and enable callbacks for errors, progress and the submit button. The first-launch flag
 * goes from newInstance through the arguments Bundle and reaches the presenter first in
 * onViewCreated, before saved data is restored and the starting values are checked. Submit adds
 * the checkbox state, while skip and the privacy link carry nothing.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IEmailCollectionPresenter
import com.garnelix.ue.howhigh.contract.IEmailCollectionView
import com.garnelix.ue.howhigh.databinding.FragmentEmailCollectionBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.alert
import timber.log.Timber

/**
 * The newsletter sign-up form: email, name and birth month, with a newsletter opt-in. Opened on
 * first launch from MainActivity and from the settings in MenuActivity.
 */
class EmailCollectionFragment :
    HowHighFragment<IEmailCollectionPresenter, FragmentEmailCollectionBinding>(), IEmailCollectionView {

    /**
     * Resolved from Koin when the fragment object is created.
     */
    override var presenter: IEmailCollectionPresenter? = getKoin().get<IEmailCollectionPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEmailCollectionBinding
        get() = FragmentEmailCollectionBinding::inflate

    /**
     * One watcher is shared by the three fields; whichever one changed, all three current values
     * are sent.
     */
    private val typedDataWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Also fires for setText, so a later showSavedData reports its values too.
        override fun afterTextChanged(s: Editable) {
            presenter?.onTypedDataUpdated(typedEmail, typedName, typedBirthday)
        }
    }

    /**
     * Read from the widgets on each access, so they need a live binding and always give the latest
     * text.
     */
    private val typedEmail get() = binding.emailField.text.toString()
    private val typedName get() = binding.nameField.text.toString()
    private val typedBirthday get() = binding.birthdayField.text.toString()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing Bundle and a missing key both mean false.
        presenter?.setIsFirstLaunch(arguments?.getBoolean(IS_FIRST_LAUNCH_KEY, false) ?: false)
        presenter?.setSavedDataIfNeed()
        // The watchers are attached only below. So the starting contents, including anything
        // filled in by setSavedDataIfNeed, are reported here once.
        presenter?.onTypedDataUpdated(typedEmail, typedName, typedBirthday)

        binding.emailField.addTextChangedListener(typedDataWatcher)
        binding.nameField.addTextChangedListener(typedDataWatcher)
        binding.birthdayField.addTextChangedListener(typedDataWatcher)

        // The checkbox is read only on submit; toggling it sends nothing to the presenter.
        binding.positiveButton.setOnClickListener {
            Timber.i("USER - Email collection submit clicked")
            presenter?.onPositiveButtonClicked(typedEmail, typedName, typedBirthday, binding.newsletterCheckbox.isChecked)
        }
        binding.negativeButton.setOnClickListener {
            Timber.i("USER - Email collection skip clicked")
            presenter?.onNegativeButtonClicked()
        }
        binding.privacyLink.setOnClickListener { presenter?.onPrivacyPolicyClicked() }
    }

    /**
     * With the watchers attached, each setText reports at once. The first reports therefore mix
     * the new email with the old name and birthday until the last field is set.
     */
    override fun showSavedData(email: String, name: String, birthday: String, subscribed: Boolean) {
        binding.emailField.setText(email)
        binding.nameField.setText(name)
        binding.birthdayField.setText(birthday)
        binding.newsletterCheckbox.isChecked = subscribed
    }

    override fun showNoInternetError() {
        requireContext().alert {
            messageId = R.string.email_collection_no_internet
            positive(R.string.general_ok)
        }.show(childFragmentManager, "No internet dialog")
    }

    /**
     * Not cancellable, so that OK, which reports onServerErrorOkClicked, is what closes it; the
     * no-internet dialog has no such callback.
     */
    override fun showServerError() {
        requireContext().alert {
            messageId = R.string.email_collection_server_error
            positive(R.string.general_ok) {
                presenter?.onServerErrorOkClicked()
            }
            cancellable = false
        }.show(childFragmentManager, "Server error dialog")
    }

    override fun showProgress(show: Boolean) {
        binding.progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Hidden with GONE, so the error frees its layout space.
     */
    override fun showInvalidEmailError(show: Boolean) {
        binding.emailError.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showInvalidBirthdayError(show: Boolean) {
        binding.birthdayError.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun enablePositiveButton(enable: Boolean) {
        binding.positiveButton.isEnabled = enable
    }

    override fun showPrivacyPolicy() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_support_privacy_policy_url))))
    }

    companion object {
        private const val IS_FIRST_LAUNCH_KEY = "is_first_launch_key"

        /**
         * A fragment made with the plain constructor has no arguments and so reads false.
         */
        fun newInstance(isFirstLaunch: Boolean) = EmailCollectionFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_FIRST_LAUNCH_KEY, isFirstLaunch)
            }
        }
    }
}
