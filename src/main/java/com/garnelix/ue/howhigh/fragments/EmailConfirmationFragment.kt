/*
 * Confirmation screen with a single OK button whose clicks go to an IEmailConfirmationPresenter
 * resolved from Koin. While the view is created, the button's bottom margin is reduced by the
 * navigation bar height. The click handler is attached in onViewCreated after the layout exists.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.garnelix.ue.howhigh.contract.IEmailConfirmationPresenter
import com.garnelix.ue.howhigh.contract.IEmailConfirmationView
import com.garnelix.ue.howhigh.databinding.FragmentEmailConfirmationBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.utils.getNavigationBarHeight
import timber.log.Timber

class EmailConfirmationFragment :
    HowHighFragment<IEmailConfirmationPresenter, FragmentEmailConfirmationBinding>(), IEmailConfirmationView {

    override var presenter : IEmailConfirmationPresenter? = getKoin().get<IEmailConfirmationPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentEmailConfirmationBinding
        get() = FragmentEmailConfirmationBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base class inflates the binding here, so binding.buttonOk can only be read after
        // this call.
        val root = super.onCreateView(inflater, container, savedInstanceState)

        // Reduce the button's bottom margin by the navigation bar height
        val params = binding.buttonOk.layoutParams as ConstraintLayout.LayoutParams
        // The subtraction edits the existing params object in place. For example, a 200 px margin
        // with a 48 px navigation bar becomes 152 px.
        params.bottomMargin -= requireContext().getNavigationBarHeight(binding)

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each OK click is logged and then reported to the presenter as onGotItClicked.
        binding.buttonOk.setOnClickListener {
            Timber.d("UI - OK clicked")
            presenter?.onGotItClicked()
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment carries no state of its own.
         */
        fun newInstance() = EmailConfirmationFragment()
    }
}
