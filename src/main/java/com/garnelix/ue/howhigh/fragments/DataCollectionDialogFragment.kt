/*
 * Shows a full-screen consent dialog for data collection. The privacy link, the cancel button and
 * the yes button each forward their click to the presenter. The presenter can call back
 * showPrivacyPolicy, which opens the policy URL with an ACTION_VIEW intent. Behind the dialog, the
 * activity background is blurred and tinted. The tint depends on whether DeviceManager currently
 * reports an active device. The blur is applied only once the activity's content root has a
 * completed layout: immediately if it already does, otherwise from a listener that runs once.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.garnelix.ue.boom.core.centurion.activeDevice
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.contract.IDataCollectionPresenter
import com.garnelix.ue.howhigh.contract.IDataCollectionView
import com.garnelix.ue.howhigh.databinding.FragmentDataCollectionBinding
import com.garnelix.ue.howhigh.fragments.base.FullScreenDialogFragment
import com.garnelix.ue.howhigh.utils.enableBackgroundBlur
import com.garnelix.ue.howhigh.utils.setTextLinkAppearance
import org.koin.android.ext.android.inject

class DataCollectionDialogFragment : FullScreenDialogFragment<IDataCollectionPresenter, FragmentDataCollectionBinding>(), IDataCollectionView {
    override var presenter: IDataCollectionPresenter? = getKoin().rootScope.get()

    override val bindingInflater: (inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) ->
        FragmentDataCollectionBinding
        get() = FragmentDataCollectionBinding::inflate

    /**
     * Injected lazily through Koin, so it is first resolved when the blur tint is chosen.
     */
    val deviceManager: DeviceManager by inject()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Styles the link portion of the privacy description and routes taps on it to the
        // presenter.
        binding.privacyLink.setTextLinkAppearance(
            getString(R.string.privacy_description_second_part),
            getString(R.string.privacy_link_text),
            R.style.Text_Privacy_Link,
            false
        ) { presenter?.onPrivacyPolicyClicked() }

        binding.privacyCancel.setOnClickListener { presenter?.onCancelClicked() }
        binding.privacyYes.setOnClickListener { presenter?.onYesClicked() }

        // android.R.id.content is the root view holding the activity's content, so this checks the
        // whole screen rather than the dialog's own layout.
        requireActivity().findViewById<View>(android.R.id.content).let { root ->
            if (root.isLaidOut && !root.isLayoutRequested) {
                requireActivity().enableBackgroundBlur(
                    binding.backgroundView,
                    ContextCompat.getColor(requireContext(), if (deviceManager.activeDevice == null) R.color.bg_gray else R.color.bg_gray_70),
                    20f, true)
            } else {
                root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // Removing the listener first makes it run once. Later layout changes do
                        // not apply the blur again.
                        root.removeOnLayoutChangeListener(this)
                        // This runs at the next layout, so the fragment must still be attached for
                        // requireActivity and requireContext to succeed.
                        requireActivity().enableBackgroundBlur(
                            binding.backgroundView,
                            ContextCompat.getColor(requireContext(), if (deviceManager.activeDevice == null) R.color.bg_gray else R.color.bg_gray_70),
                            20f, true)
                    }
                })
            }
        }
    }

    override fun showPrivacyPolicy() {
        // The URL comes from a string resource and is opened by whichever app handles ACTION_VIEW
        // for it.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.help_support_privacy_policy_url))))
    }


    companion object{
        fun newInstance() = DataCollectionDialogFragment()
    }
}
