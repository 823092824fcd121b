/*
 * Shows a transparent dialog that fills the whole screen and whose back button hands control to a
 * presenter. The base class inflates the layout through the binding factory given here. The
 * presenter comes from Koin when the object is built. onStart then sizes the dialog window after
 * the dialog exists.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.contract.IPartyUpTricksPresenter
import com.garnelix.ue.howhigh.contract.IPartyUpTricksView
import com.garnelix.ue.howhigh.databinding.FragmentXupTricksBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment

internal class PartyUpTricksFragment : TransparentFullScreenDialogFragment<IPartyUpTricksPresenter, FragmentXupTricksBinding>(),
    IPartyUpTricksView {

    companion object {
        @JvmStatic
        fun newInstance(): PartyUpTricksFragment {
            val fragment = PartyUpTricksFragment()
            return fragment
        }
    }

    /**
     * Looked up from Koin once, while the fragment object is being constructed, not on each
     * lifecycle call.
     */
    override var presenter: IPartyUpTricksPresenter? = getKoin().get()
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentXupTricksBinding
            = FragmentXupTricksBinding::inflate

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog and its window exist by then; if either is still
        // null, the safe calls make this do nothing.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.backBtn.setOnClickListener {
            // The safe call means a click does nothing while the presenter is null.
            presenter?.showGetStartedModal()
        }
    }
}
