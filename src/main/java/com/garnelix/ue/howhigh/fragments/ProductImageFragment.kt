/*
 * Shows product pictures in a ViewPager with a linked TabLayout and opens at a chosen picture.
 * newInstance puts the URL list and start position in the arguments, and onCreate passes them to
 * the presenter before any view exists. onViewCreated installs the ZoomImagesViewPagerAdapter, and
 * showImages depends on it: because of the as? cast, a call made before the adapter is set does
 * nothing. The back icon only reports the tap to the presenter.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garnelix.ue.howhigh.contract.IProductImagePresenter
import com.garnelix.ue.howhigh.contract.IProductImageView
import com.garnelix.ue.howhigh.databinding.FragmentProductImageBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.ui.adapter.ZoomImagesViewPagerAdapter
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Full-size, zoomable product pictures, opened at the picture tapped on the product screen.
 */
class ProductImageFragment : HowHighFragment<IProductImagePresenter, FragmentProductImageBinding>(),
    IProductImageView {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProductImageBinding
        get() = FragmentProductImageBinding::inflate

    override var presenter: IProductImagePresenter? = getKoin().rootScope.get<IProductImagePresenter>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing list argument becomes an empty list, and a missing position reads as 0
            // from getInt.
            presenter?.setImagesUrlsList(it.getStringArrayList(IMAGES_URLS_KEY) ?: emptyList<String>())
            presenter?.setSelectedPosition(it.getInt(SELECTED_POSITION_KEY))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = ZoomImagesViewPagerAdapter()
        // The empty configuration lambda gives the tabs no text, so they only mark which page is
        // showing.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
        binding.icBack.setOnClickListener {
            presenter?.onBackClicked()
        }
    }

    override fun showImages(imagesUrlsList: List<String>, selectedPosition: Int) {
        (binding.viewPager.adapter as? ZoomImagesViewPagerAdapter)?.submitList(imagesUrlsList) {
            // The jump waits for the submitList commit callback so the pages exist first; false
            // skips the scroll animation.
            binding.viewPager.setCurrentItem(selectedPosition, false)
        }
    }

    companion object {
        private const val IMAGES_URLS_KEY = "imagesUrlsKey"
        private const val SELECTED_POSITION_KEY = "selectedPositionKey"

        fun newInstance(imagesUrlsList: List<String>, selectedPosition: Int) =
            ProductImageFragment().apply {
                arguments = Bundle().apply {
                    // The list is copied into an ArrayList because putStringArrayList accepts only
                    // that type.
                    putStringArrayList(IMAGES_URLS_KEY, ArrayList(imagesUrlsList))
                    putInt(SELECTED_POSITION_KEY, selectedPosition)
                }
            }
    }
}
