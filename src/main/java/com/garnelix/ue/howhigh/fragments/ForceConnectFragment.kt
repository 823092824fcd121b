/*
 * Shows a full-screen dialog with two buttons, deny and confirm, whose taps go to the presenter as
 * onNoClick and onConnectClick. The presenter comes from the Koin root scope. onCreateView opts
 * into the options menu only so that onCreateOptionsMenu can wipe the items the host had added.
 * Once the view exists, the clicks are wired and the activity's enableBackgroundBlur helper is
 * applied to the background view.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.contract.IForceConnectPresenter
import com.garnelix.ue.howhigh.contract.IForceConnectView
import com.garnelix.ue.howhigh.databinding.FragmentForceConnectBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur

class ForceConnectFragment : TransparentFullScreenDialogFragment<IForceConnectPresenter, FragmentForceConnectBinding>(),
    IForceConnectView  {

    companion object {
        fun newInstance(): ForceConnectFragment {
            return ForceConnectFragment()
        }
    }

    override val bindingInflater: GetInflater<FragmentForceConnectBinding>
        get() = FragmentForceConnectBinding::inflate

    /**
     * Resolved when the fragment object is constructed, before any view exists, so the presenter
     * is already set when the click listeners call it.
     */
    override var presenter: IForceConnectPresenter? = getKoin().rootScope.get<IForceConnectPresenter>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this call onCreateOptionsMenu below is never invoked for this fragment.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.deny.setOnClickListener {
            presenter?.onNoClick()
        }

        binding.confirm.setOnClickListener {
            presenter?.onConnectClick()
        }

        // Skipped when the fragment is not attached to an activity.
        activity?.let { activity ->
            binding.backgroundView.let { backgroundView->
                activity.enableBackgroundBlur(backgroundView)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing before super drops the items inflated by the activity or by other fragments, so
        // the dialog shows no menu actions.
        menu.clear()
        super.onCreateOptionsMenu(menu, inflater)
    }
}
