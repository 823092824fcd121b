/*
 * Backs one page of a tutorial. The base class inflates the layout via the binding factory, after
 * which onViewCreated puts this page's drawable into the image view.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.databinding.FragmentXupTutorialPageTwoBinding
import com.garnelix.ue.howhigh.fragments.base.BaseFragment

internal class PartyUpTutorialSecondPageFragment : BaseFragment<FragmentXupTutorialPageTwoBinding>() {

    companion object {
        /**
         * Plain factory: no arguments are passed and no Bundle is set. JvmStatic gives Java
         * callers a static method.
         */
        @JvmStatic
        fun newInstance(): PartyUpTutorialSecondPageFragment {
            val fragment = PartyUpTutorialSecondPageFragment()
            return fragment
        }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentXupTutorialPageTwoBinding
            = FragmentXupTutorialPageTwoBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity's theme is passed so themed drawable attributes resolve consistently;
        // requireActivity throws if the fragment is not attached at this point.
        binding.image.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.xup_tutorial_two, requireActivity().theme))
    }
}
