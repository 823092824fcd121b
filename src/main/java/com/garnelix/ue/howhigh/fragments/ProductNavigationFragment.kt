/*
 * Hosts the product screens (list, detail, cart and image viewer) in a single container view and
 * keeps that container clear of the on-screen keyboard. The presenter from Koin's root scope
 * drives navigation by calling the show methods, and each one places a fragment into containerView
 * through showFragmentBackStacked. navigateBackToProductsScreen returns to the list, keyed by the
 * list fragment's simple class name. On Android R and later the keyboard height comes from window
 * insets and is applied as bottom padding. On older versions the activity switches to
 * adjust-resize and the previous mode is restored when the view is destroyed.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.WindowInsetsCompat
import com.garnelix.ue.howhigh.contract.IProductNavigationPresenter
import com.garnelix.ue.howhigh.contract.IProductNavigationView
import com.garnelix.ue.howhigh.databinding.FragmentProductNavigationBinding
import com.garnelix.ue.howhigh.fragments.base.NavigationFragment

class ProductNavigationFragment :
    NavigationFragment<IProductNavigationPresenter, FragmentProductNavigationBinding>(),
    IProductNavigationView {

    override val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> FragmentProductNavigationBinding
        get() = FragmentProductNavigationBinding::inflate

    override var presenter: IProductNavigationPresenter? = getKoin().rootScope.get()

    private var prevSoftInputMode: Int? = null
    private var savedState = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Records whether the fragment is being recreated from saved state, so showProductsScreen
        // can skip adding the list on recreation.
        savedState = savedInstanceState != null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super<NavigationFragment>.onViewCreated(view, savedInstanceState)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            binding.root.setOnApplyWindowInsetsListener { v, insets ->
                val imeInsets = insets.getInsets(WindowInsets.Type.ime())
                val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                // The keyboard inset is measured from the screen bottom, so the system bar height
                // is subtracted. For example, an ime bottom of 900 with a bar bottom of 48 gives
                // 852 px of padding. When the keyboard is hidden the padding goes back to 0.
                val imeHeight = if (imeInsets.bottom > 0) {
                    imeInsets.bottom - systemBarsInsets.bottom
                } else {
                    0
                }

                binding.root.setPadding(
                    binding.root.paddingStart,
                    binding.root.paddingTop,
                    binding.root.paddingEnd,
                    imeHeight
                )
                // The insets are passed on unchanged rather than consumed.
                insets
            }
        } else {
            // The current mode is saved so onDestroyView can restore it. On R and later it stays
            // null, so nothing is restored there.
            prevSoftInputMode = activity?.window?.attributes?.softInputMode
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        prevSoftInputMode?.let { activity?.window?.setSoftInputMode(it) }
    }

    override fun showProductsScreen(checkSavedState: Boolean) {
        // The list is added unless checkSavedState is true and the fragment was recreated from
        // saved state.
        if(!checkSavedState || !savedState) showFragmentBackStacked(
            ProductsListFragment.newInstance(),
            binding.containerView.id,
            false
        )
    }

    override fun showProductDetailScreen(productId: String, productName: String, variantId: String) {
        showFragmentBackStacked(
            ProductDetailFragment.newInstance(productId, productName, variantId),
            binding.containerView.id,
            true
        )
    }

    override fun showProductCartScreen() {
        showFragmentBackStacked(
            ProductCartFragment.newInstance(),
            binding.containerView.id,
            true
        )
    }

    override fun showProductImageScreen(imagesUrlsList: List<String>, selectedPosition: Int) {
        showFragmentBackStacked(
            ProductImageFragment.newInstance(imagesUrlsList, selectedPosition),
            binding.containerView.id,
            false
        )
    }

    override fun navigateBackToProductsScreen() {
        navigateBackTo(ProductsListFragment::class.java.simpleName)
    }

    companion object {
        @JvmStatic
        fun newInstance(): ProductNavigationFragment = ProductNavigationFragment()
    }
}
