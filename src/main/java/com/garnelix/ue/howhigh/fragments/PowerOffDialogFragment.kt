/*
 * Shows a transparent full-screen dialog that asks whether to power off. It offers yes and no
 * buttons and a don't-ask-again checkbox. The presenter comes from Koin's root scope when the
 * fragment is built. Each button passes the checkbox state to that presenter, which closes the
 * dialog through close().
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.contract.IPowerOffPresenter
import com.garnelix.ue.howhigh.contract.IPowerOffView
import com.garnelix.ue.howhigh.databinding.FragmentPowerOffBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur

class PowerOffDialogFragment : TransparentFullScreenDialogFragment<IPowerOffPresenter, FragmentPowerOffBinding>(),
    IPowerOffView {
    override val bindingInflater: (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FragmentPowerOffBinding
        get() = FragmentPowerOffBinding::inflate
    override var presenter: IPowerOffPresenter? = getKoin().rootScope.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding){
            yesButton.setOnClickListener { presenter?.onOffConfirm(dontAskAgain.isChecked) }
            noButton.setOnClickListener { presenter?.onOffReject(dontAskAgain.isChecked) }
        }
        // This runs after the base setup, so the binding already exists. It is skipped when the
        // fragment is detached from an activity.
        activity?.enableBackgroundBlur(binding.backgroundView)
    }

    override fun close() {
        // Allowing state loss means a close request that arrives after the activity has saved its
        // state does not throw.
        dismissAllowingStateLoss()
    }

    companion object {
        fun newInstance() = PowerOffDialogFragment()
    }
}
