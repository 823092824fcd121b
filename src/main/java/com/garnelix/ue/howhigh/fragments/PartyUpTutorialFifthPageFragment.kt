/*
 * Shows one static tutorial page. The base class inflates the layout through the supplied binding
 * factory, and onViewCreated then places the page's picture in the image view.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.FragmentXupTutorialPageFiveBinding
import com.garnelix.ue.howhigh.fragments.base.BaseFragment

internal class PartyUpTutorialFifthPageFragment : BaseFragment<FragmentXupTutorialPageFiveBinding>() {

    companion object {
        /**
         * JvmStatic lets Java callers use this factory without going through Companion; it takes
         * no arguments, so no Bundle is attached.
         */
        @JvmStatic
        fun newInstance(): PartyUpTutorialFifthPageFragment {
            val fragment = PartyUpTutorialFifthPageFragment()
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentXupTutorialPageFiveBinding
            = FragmentXupTutorialPageFiveBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The drawable is resolved against the activity's theme so themed attributes match the
        // host; requireActivity throws if the fragment is not attached.
        binding.image.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.xup_tutorial_one, requireActivity().theme))
    }
}
