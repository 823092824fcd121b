/*
 * Screen shown for the disconnected state of the device. It offers one "show me how" button whose
 * presses go to an IDoubleXUPDisconnectedPresenter resolved from Koin. The fragment also asks to
 * take part in the host's options menu.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.contract.IDoubleXUPDisconnectedPresenter
import com.garnelix.ue.howhigh.contract.IDoubleXUPDisconnectedView
import com.garnelix.ue.howhigh.databinding.FragmentDoublexupDisconnectedBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment

class DoubleXUPDisconnectedFragment : HowHighFragment<IDoubleXUPDisconnectedPresenter, FragmentDoublexupDisconnectedBinding>(),
    IDoubleXUPDisconnectedView {

    /**
     * Resolved from Koin at construction, before onCreateView or onViewCreated runs.
     */
    override var presenter : IDoubleXUPDisconnectedPresenter? = getKoin().get<IDoubleXUPDisconnectedPresenter>()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentDoublexupDisconnectedBinding
        get() = FragmentDoublexupDisconnectedBinding::inflate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Set before the base class inflates the layout, so the menu request is registered on the
        // first pass through the view lifecycle.
        setHasOptionsMenu(true)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any click on the button goes to the presenter; the presenter is null-checked on each
        // click.
        binding.showMeHow.setOnClickListener {
            presenter?.showMeHowPressed()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = DoubleXUPDisconnectedFragment()
    }
}
