/*
 * Full-screen transparent dialog that asks whether to turn off outdoor mode, with the screen
 * behind it blurred. Its two buttons only forward clicks to a presenter from Koin, which decides
 * what happens.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModePresenter
import com.garnelix.ue.howhigh.contract.ITurnOffOutdoorModeView
import com.garnelix.ue.howhigh.databinding.DialogTurnOfOutdoorModeBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur

class TurnOffOutdoorModeDialogFragment :
    TransparentFullScreenDialogFragment<ITurnOffOutdoorModePresenter, DialogTurnOfOutdoorModeBinding>(),
    ITurnOffOutdoorModeView {

    override var presenter: ITurnOffOutdoorModePresenter? =
        getKoin().get<ITurnOffOutdoorModePresenter>()

    override val bindingInflater: (LayoutInflater, container: ViewGroup?, Boolean) -> DialogTurnOfOutdoorModeBinding =
        DialogTurnOfOutdoorModeBinding::inflate


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The calls are null-safe, so if presenter has been set to null the clicks are ignored.
        binding.btnTurnOff.setOnClickListener { presenter?.onTurnOffClicked() }
        binding.btnNo.setOnClickListener { presenter?.onNoClicked() }

        // requireActivity throws if the fragment has no activity; here it runs after
        // super.onViewCreated, when binding already exists.
        requireActivity().enableBackgroundBlur(binding.background)
    }

    companion object {

        fun newInstance() = TurnOffOutdoorModeDialogFragment()
    }
}
