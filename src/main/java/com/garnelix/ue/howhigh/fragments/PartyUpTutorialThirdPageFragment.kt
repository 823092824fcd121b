/*
 * Supplies a static tutorial page. The base class inflates the view through the binding factory
 * below, and the page's picture is set once that view exists.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.FragmentXupTutorialPageThreeBinding
import com.garnelix.ue.howhigh.fragments.base.BaseFragment

internal class PartyUpTutorialThirdPageFragment :
    BaseFragment<FragmentXupTutorialPageThreeBinding>() {

    companion object {
        /**
         * Returns a new instance with no arguments Bundle. JvmStatic makes the factory reachable
         * from Java without Companion.
         */
        @JvmStatic
        fun newInstance(): PartyUpTutorialThirdPageFragment {
            val fragment = PartyUpTutorialThirdPageFragment()
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentXupTutorialPageThreeBinding
            = FragmentXupTutorialPageThreeBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Uses the activity's theme when resolving the drawable so theme attributes inside it
        // match the host; requireActivity throws if no activity is attached.
        binding.image.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.xup_tutorial_three, requireActivity().theme))
    }
}
