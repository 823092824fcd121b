/*
 * Two-button full-screen dialog over a blurred background. Both buttons go straight to the
 * presenter, and nothing here closes the dialog, so what follows each answer is up to the
 * presenter.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModePresenter
import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModeView
import com.garnelix.ue.howhigh.databinding.DialogEqSelectionDisabledBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur

/**
 * Shown when an EQ is picked while outdoor mode is on: turn outdoor mode off to use the EQ, or
 * keep it on. Both answers go to the outdoor mode presenter.
 */
class EqSelectionDisabledDialogFragment :
    TransparentFullScreenDialogFragment<ITurnOffOutdoorModePresenter, DialogEqSelectionDisabledBinding>(),
    ITurnOffOutdoorModeView {

    /**
     * Resolved from Koin when the dialog object is created.
     */
    override var presenter: ITurnOffOutdoorModePresenter? =
        getKoin().get<ITurnOffOutdoorModePresenter>()

    /**
     * A stored value rather than a getter; either way the base class receives the binding's
     * inflate function.
     */
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> DialogEqSelectionDisabledBinding =
        DialogEqSelectionDisabledBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.btnTurnOff.setOnClickListener { presenter?.onTurnOffClicked() }
        binding.btnKeepOn.setOnClickListener { presenter?.onNoClicked() }

        // Runs after the base setup, since it needs binding.background to exist.
        requireActivity().enableBackgroundBlur(binding.background)
    }

    companion object {

        fun newInstance() = EqSelectionDisabledDialogFragment()
    }
}
