/*
 * Shows product collections and banners in a vertical list, and switches the screen between
 * loading, content and two error layouts when the presenter calls the view methods. The presenter
 * comes from Koin, and user actions such as back, cart, retry and product taps go to it. The list
 * adapter is created only when setCollections first runs with no adapter attached. onDestroyView
 * detaches it, so a recreated view builds a new one. Each state method sets the visibility of the
 * containers it covers. hideLoader only touches the progress bar and the content container.
 */
package com.garnelix.ue.howhigh.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.contract.IProductsListPresenter
import com.garnelix.ue.howhigh.contract.IProductsListView
import com.garnelix.ue.howhigh.databinding.FragmentProductsListBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.model.ProductCollectionUi
import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.ui.adapter.ContentAdapter
import java.util.concurrent.TimeUnit

class ProductsListFragment : HowHighFragment<IProductsListPresenter, FragmentProductsListBinding>(),
    IProductsListView {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProductsListBinding
        get() = FragmentProductsListBinding::inflate

    companion object {
        fun newInstance() = ProductsListFragment()
    }

    /**
     * Resolved from Koin when the fragment object is constructed, before any view exists.
     */
    override var presenter: IProductsListPresenter? = getKoin().get<IProductsListPresenter>()

    /**
     * Read from the RecyclerView on every access. It is null before initContentAdapter runs, after
     * onDestroyView clears it, and when the attached adapter is not a ContentAdapter.
     */
    private val adapter: ContentAdapter?
        get() = binding.rvProducts.adapter as? ContentAdapter

    /**
     * Kept as a field so every ContentAdapter this fragment creates gets the same callback
     * instance.
     */
    private val onProductClicked: (ProductUi) -> Unit = {
        presenter?.onProductClicked(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Postpones the enter transition with a 50 ms timeout, after which the transition starts
        // anyway.
        postponeEnterTransition(50L, TimeUnit.MILLISECONDS)
        super.onViewCreated(view, savedInstanceState)

        binding.bannerNoInternet.apply {
            icCollapse.visibility = View.GONE
        }

        binding.bannerRequestFailed.apply {
            icCollapse.visibility = View.GONE
        }

        binding.icBack.setOnClickListener {
            close()
        }

        binding.icCart.setOnClickListener {
            presenter?.onCartClicked()
        }

        // The banners' own buttons are made invisible but keep their layout space, and they are
        // disabled. Retrying goes through btnTryRequestAgain instead.
        binding.bannerNoInternet.button.apply {
            visibility = View.INVISIBLE
            isEnabled = false
        }

        binding.bannerRequestFailed.button.apply {
            visibility = View.INVISIBLE
            isEnabled = false
        }

        binding.btnTryRequestAgain.setOnClickListener {
            presenter?.onTryRequestAgainClicked()
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as? MainActivity)?.showToolbar(false)
    }

    override fun onDestroyView() {
        // Setting the adapter to null makes the adapter getter return null, so the next view gets
        // a fresh adapter from setCollections.
        binding.rvProducts.adapter = null
        super.onDestroyView()
    }

    private fun initContentAdapter() {
        binding.rvProducts.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        binding.rvProducts.adapter = ContentAdapter(onProductClicked)
    }

    override fun setCollections(productCollections: List<ProductCollectionUi>, banners: List<Banner>) {
        // Builds the adapter on the first data delivery for this view. Later calls reuse it and
        // only replace its contents.
        if (adapter == null) {
            initContentAdapter()
        }
        adapter?.setProductList(productCollections, banners)
        binding.apply {
            bannerNoInternet.root.visibility = View.GONE
            btnTryAgain.visibility = View.GONE
            bannerRequestFailed.root.visibility = View.GONE
            btnTryRequestAgain.visibility = View.GONE
            containerProducts.visibility = View.VISIBLE
        }
    }

    /**
     * Both handled cases call hideLoader first, which shows containerProducts, and then hide that
     * container again. Any other ShopErrorType leaves every view as it was.
     */
    override fun showErrorBanner(type: ShopErrorType) {
        when (type) {
            ShopErrorType.NO_INTERNET -> {
                hideLoader()
                binding.apply {
                    containerProducts.visibility = View.GONE
                    bannerRequestFailed.root.visibility = View.GONE
                    btnTryRequestAgain.visibility = View.GONE
                    btnTryAgain.visibility = View.VISIBLE
                    bannerNoInternet.root.visibility = View.VISIBLE
                }
            }
            ShopErrorType.REQUEST_FAILED -> {
                hideLoader()
                binding.apply {
                    containerProducts.visibility = View.GONE
                    btnTryAgain.visibility = View.GONE
                    bannerNoInternet.root.visibility = View.GONE
                    bannerRequestFailed.root.visibility = View.VISIBLE
                    btnTryRequestAgain.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
    }

    /**
     * Hides the content and both error layouts along with their retry buttons, so only the
     * progress bar stays visible.
     */
    override fun showLoader() {
        binding.apply {
            bannerNoInternet.root.visibility = View.GONE
            btnTryAgain.visibility = View.GONE
            bannerRequestFailed.root.visibility = View.GONE
            btnTryRequestAgain.visibility = View.GONE
            containerProducts.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * Does not touch the error banners. A banner shown earlier stays visible until setCollections
     * or showLoader hides it.
     */
    override fun hideLoader() {
        binding.progressBar.visibility = View.GONE
        binding.containerProducts.visibility = View.VISIBLE
    }

    override fun showCartIndication(productsCount: Int) {
        binding.icCart.setCount(productsCount)
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Tells the presenter first, then pops the activity's fragment back stack here and always
     * returns true.
     */
    override fun onBackPressed(): Boolean {
        presenter?.onBackClicked()
        activity?.supportFragmentManager?.popBackStack()
        return true
    }

}
