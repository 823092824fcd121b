/*
 * Shows a full-screen dialog with the current EQ profile name above a vertical list of saved
 * profiles backed by the injected preset storage. newInstance stores the name in the arguments and
 * the callback in a field. onViewCreated builds the adapter, wires the dismiss actions, attaches
 * the callback and blurs the background.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnelix.ue.boom.core.eq.EQPresetStorage
import com.garnelix.ue.howhigh.databinding.FragmentMcEqSavedProfilesBinding
import com.garnelix.ue.howhigh.fragments.base.TransparentFullScreenDialogFragment
import com.garnelix.ue.howhigh.presenters.base.Presenter
import com.garnelix.ue.howhigh.ui.adapter.MCEQSavedProfileListAdapter
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur
import com.garnelix.ue.howhigh.view.base.IView
import org.koin.core.inject

class MCEqSavedPresetListDialogFragment : TransparentFullScreenDialogFragment<Presenter<IView>, FragmentMcEqSavedProfilesBinding>() {

    companion object {
        private const val ARG_CURRENT_PROFILE_NAME = "ARG_CURRENT_PROFILE_NAME"

        fun newInstance(currentProfile: String, callback: MCEQSavedProfileListAdapter.IMCEqSavedProfileCallback) =
            MCEqSavedPresetListDialogFragment()
                .also {
                    it.callback = callback
                    it.arguments = Bundle().apply {
                        putString(ARG_CURRENT_PROFILE_NAME, currentProfile)
                    }
                }
    }

    private var callback: MCEQSavedProfileListAdapter.IMCEqSavedProfileCallback? = null
    private lateinit var savedProfileAdapter: MCEQSavedProfileListAdapter
    /**
     * Koin resolves this lazily on first access, which happens in onViewCreated.
     */
    private val eqPresetRepository: EQPresetStorage by inject()

    override val bindingInflater: (
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        attachToRoot: Boolean
    ) -> FragmentMcEqSavedProfilesBinding get() = FragmentMcEqSavedProfilesBinding::inflate

    override var presenter: Presenter<IView> = Presenter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created here, so savedProfileAdapter must not be read before
        // onViewCreated, or the lateinit access throws.
        savedProfileAdapter = MCEQSavedProfileListAdapter(eqPresetRepository)

        arguments?.getString(ARG_CURRENT_PROFILE_NAME)?.let {
            binding.profileName.text = it
        }

        // The close button, the arrow and the name label all dismiss the dialog. The state-loss
        // variant lets the dismissal go through even after the host has saved its state.
        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.arrowButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
        binding.profileName.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.savedProfileList.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = savedProfileAdapter
        }

        // The callback is set only by newInstance. When it is null, the adapter gets no callback.
        callback?.let { savedProfileAdapter.addCallback(it) }

        // The blur is applied to backgroundView only while the fragment is attached to an
        // activity.
        activity?.let { context ->
            context.enableBackgroundBlur(binding.backgroundView)
        }
    }
}
