/*
 * Shows one product's detail screen as a passive view driven by a presenter. The fragment hands
 * the product id and the initial variant id (from saved state or arguments) to the presenter and
 * forwards clicks to it; the presenter calls back into showProduct, the loader, dialog and cart
 * methods. showProduct rebinds the whole screen on every call, creating the options, variants,
 * features and image adapters lazily and afterwards only replacing their lists. A single
 * errorDialog field tracks the error dialog on screen, and the add-to-cart banner lives in an Rx
 * chain held by a disposable that is dropped on pause or on the next add.
 */
package com.garnelix.ue.howhigh.fragments

import android.animation.LayoutTransition
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.contract.IProductDetailPresenter
import com.garnelix.ue.howhigh.contract.IProductDetailView
import com.garnelix.ue.howhigh.databinding.FragmentProductDetailBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.model.CartUi
import com.garnelix.ue.howhigh.model.OptionUi
import com.garnelix.ue.howhigh.model.OptionValueUi
import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.model.ProductVariantUi
import com.garnelix.ue.howhigh.ui.adapter.FeaturesListAdapter
import com.garnelix.ue.howhigh.ui.adapter.OptionListAdapter
import com.garnelix.ue.howhigh.ui.adapter.ProductImagesViewPagerAdapter
import com.garnelix.ue.howhigh.ui.adapter.VariantListAdapter
import com.garnelix.ue.howhigh.utils.getFormattedPrice
import com.garnelix.ue.howhigh.utils.safePostDelayed
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ProductDetailFragment : HowHighFragment<IProductDetailPresenter, FragmentProductDetailBinding>(),
    IProductDetailView {

    /**
     * SAVED_PRODUCT_VARIANT_ID_KEY is written only to the saved-state bundle, the other three ids
     * only to arguments; the dialog tags name dialogs in childFragmentManager.
     */
    companion object {
        private const val PRODUCT_ID_KEY = "productIdKey"
        private const val PRODUCT_NAME_KEY = "productNameKey"
        private const val PRODUCT_VARIANT_ID_KEY = "productVariantKey"
        private const val SAVED_PRODUCT_VARIANT_ID_KEY = "saveProductVariantKey"
        private const val NO_CONNECTION_DIALOG = "noConnectionDetailDialog"
        private const val REQUEST_FAILED_DIALOG = "requestFailedDetailDialog"

        /**
         * The name argument only fills the title until showProduct replaces it; the two ids go to
         * the presenter in onCreateView.
         */
        fun newInstance(productId: String, productName: String, productVariantId: String) =
            ProductDetailFragment().apply {
                val bundle = Bundle()
                bundle.putString(PRODUCT_ID_KEY, productId)
                bundle.putString(PRODUCT_NAME_KEY, productName)
                bundle.putString(PRODUCT_VARIANT_ID_KEY, productVariantId)
                arguments = bundle
            }
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProductDetailBinding
        get() = FragmentProductDetailBinding::inflate

    /**
     * Resolved from the Koin root scope when the fragment object is constructed, before arguments
     * or saved state are read.
     */
    override var presenter: IProductDetailPresenter? = getKoin().rootScope.get<IProductDetailPresenter>()

    // keeps the tab indicator in sync with the image pager
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding.tabLayout.selectTab(binding.tabLayout.getTabAt(position))
        }
    }

    /**
     * Mirrors pageChangeCallback in the other direction, so a tab tap scrolls the pager smoothly;
     * a null tab is ignored and reselecting does nothing.
     */
    private val tabSelectionListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let { binding.viewPager.setCurrentItem(it.position, true) }
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {}

        override fun onTabReselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Holds the error dialog currently shown; each dialog's onDestroy clears it only if it is
     * still that same instance, so a late-destroyed old dialog cannot null out a newer one.
     */
    internal var errorDialog: DialogFragment? = null

    /**
     * These getters read the adapter from the view each time, so null means "not set up for this
     * view yet", which the setup code uses to choose between first-time setup and a plain list
     * update.
     */
    private val optionListAdapter: OptionListAdapter?
        get() = binding.rvOptions.adapter as? OptionListAdapter

    private val variantsListAdapter: VariantListAdapter?
        get() = binding.rvVariants.adapter as? VariantListAdapter

    private val imagesAdapter: ProductImagesViewPagerAdapter?
        get() = binding.viewPager.adapter as? ProductImagesViewPagerAdapter

    private val featuresAdapter: FeaturesListAdapter?
        get() = binding.rvFeatures.adapter as? FeaturesListAdapter

    /**
     * Tracks the running add-to-cart banner so it can be cancelled; disposing it also hides the
     * banner through doOnDispose.
     */
    private var addToCartMessageDisposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The product id must reach the presenter before the variant id.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        //init with selected product id
        arguments?.getString(PRODUCT_ID_KEY)?.let { presenter?.setProductId(it) }

        //restore selected variant
        savedInstanceState?.getString(SAVED_PRODUCT_VARIANT_ID_KEY)?.apply {
            // A variant id saved in the instance state wins over the argument one: the return
            // skips the argument step, so after rotation with "v2" saved and "v1" in arguments
            // only "v2" is passed.
            presenter?.let {
                it.setInitialVariantId(this)
                return view
            }
        }

        //init with selected variant
        arguments?.getString(PRODUCT_VARIANT_ID_KEY)?.apply {
            presenter?.setInitialVariantId(this)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //small delay to show animation
        postponeEnterTransition(50, TimeUnit.MILLISECONDS)
        super.onViewCreated(view, savedInstanceState)
        // Shows the name from the arguments right away, upper-cased like the title showProduct
        // writes later.
        arguments?.getString(PRODUCT_NAME_KEY)?.apply {
            binding.title.text = this.uppercase()
        }
        binding.icBack.setOnClickListener {
            presenter?.onBackClicked()
        }
        binding.icCart.setOnClickListener {
            presenter?.onCartClicked()
        }
        binding.btnAddToCart.setOnClickListener {
            presenter?.onAddToCartClicked()
        }
    }

    override fun onStart() {
        // The screen brings its own back and cart icons, so the activity toolbar is hidden while
        // it is started.
        super.onStart()
        (activity as? MainActivity)?.showToolbar(false)
    }

    override fun onPause() {
        super.onPause()
        // Disposing runs the chain's doOnDispose, so neither banner stays visible after the screen
        // pauses.
        addToCartMessageDisposable?.dispose()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the presenter's current variant id, possibly null, for onCreateView to restore.
        outState.putString(SAVED_PRODUCT_VARIANT_ID_KEY, presenter?.getSelectedVariant())
        super.onSaveInstanceState(outState)
    }

    /**
     * Nulling adapters makes the lazy getters report null, so showProduct rebuilds them for the
     * next view; the listeners are fragment fields and must be unregistered before the binding
     * goes away in super.
     */
    override fun onDestroyView() {
        binding.viewPager.adapter = null
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding.tabLayout.removeOnTabSelectedListener(tabSelectionListener)
        binding.rvFeatures.adapter = null
        binding.rvOptions.adapter = null
        super.onDestroyView()
    }

    override fun showProduct(product: ProductUi, cart: CartUi) {
        // Fresh data has arrived, so any error dialog still on screen is dropped.
        errorDialog?.dismissAllowingStateLoss()
        binding.apply {
            title.text = product.title.uppercase()
            name.text = product.title.uppercase()
            subtitle.text = product.subtitle
            description.text = product.description

            // An invalid rating hides the whole rating block instead of showing empty values.
            product.ratingValue.apply {
                if (isValid()) {
                    icRating.setRating(max, value)
                    rating.text = this.textValue
                    tvRatingInfo.text = getString(
                        R.string.products_details_rating_value_and_count, value, product.ratingCount
                    )
                    tvRatingInfo.visibility = View.VISIBLE
                    icRating.visibility = View.VISIBLE
                    ratingContainer.visibility = View.VISIBLE
                } else {
                    tvRatingInfo.visibility = View.GONE
                    icRating.visibility = View.GONE
                    ratingContainer.visibility = View.GONE
                }
            }

            // The stock message and bindVariant depend on the selected variant; if none is
            // selected the message is empty and price, button and images keep their previous
            // values.
            val availableQuantityMessage = product.variants.firstOrNull { it.isSelected }?.let { selectedVariant ->
                val addedToCartQuantity = cart.getAddedVariantQuantity(selectedVariant.id)

                // The message appears when the first check passes or the variant is available but
                // the cart already holds its full stock; with 3 available and 3 in the cart the
                // last-item text is chosen.
                val message = if (selectedVariant.isLessThenFourAvailable(addedToCartQuantity) ||
                    (addedToCartQuantity >= selectedVariant.quantityAvailable && selectedVariant.isAvailable)
                ) {
                    if (addedToCartQuantity == selectedVariant.quantityAvailable) {
                        getString(R.string.products_details_last_item_added)
                    } else {
                        // Otherwise the remaining count is shown, e.g. 5 available minus 2 in the
                        // cart gives 3.
                        getString(
                            R.string.products_left_in_stock,
                            selectedVariant.quantityAvailable - addedToCartQuantity
                        )
                    }
                } else {
                    ""
                }
                bindVariant(selectedVariant)
                message
            } ?: ""

            // More than one variant and more than one option use the option lists, more than one
            // variant with a single option uses the horizontal variant strip, and a single variant
            // hides the variants area.
            if (product.variants.size > 1) {
                if (product.options.size > 1) {
                    setupBundleVariantsList(product)
                } else {
                    setupVariantsList(product)
                }
            } else {
                containerVariants.visibility = View.GONE
            }

            // Created once per view; only features with a non-empty image, message and description
            // are listed.
            if (featuresAdapter == null) {
                rvFeatures.layoutManager = LinearLayoutManager(root.context, RecyclerView.VERTICAL, false)
                rvFeatures.adapter = FeaturesListAdapter()
            }
            featuresAdapter?.setFeaturesList(product.features
                .filter { it.imageUrl.isNotEmpty() && it.message.isNotEmpty() && it.description.isNotEmpty() })

            tvAvailableQuantity.text = availableQuantityMessage
            tvAvailableQuantity.visibility = if (availableQuantityMessage.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // The CHANGING transition is attached 200 ms after the first bind, so the initial
            // layout appears without animation while later rebinds such as variant switches
            // animate size changes.
            if (animationContainer.layoutTransition == null) {
                root.safePostDelayed(this@ProductDetailFragment, 200) {
                    val transition = LayoutTransition()
                    transition.enableTransitionType(LayoutTransition.CHANGING)
                    binding.animationContainer.layoutTransition = transition
                }
            }
        }
    }

    /**
     * On first setup this hides the variant strip, attaches an adapter that forwards the picked
     * value with its option to the presenter, and shows the options list; later calls only replace
     * the option list.
     */
    private fun setupBundleVariantsList(product: ProductUi) {
        if (optionListAdapter == null) {
            binding.variantsListContainer.visibility = View.GONE
            binding.rvOptions.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
            binding.rvOptions.adapter = OptionListAdapter { optionValue: OptionValueUi, option: OptionUi ->
                presenter?.onVariantSelected(optionValue, option)
            }
            optionListAdapter?.setOptionList(product.options)

            val position = product.variants.indexOfFirst { it.isSelected }
            if (position != -1) {
                binding.rvOptions.scrollToPosition(position)
            }

            binding.containerVariants.visibility = View.VISIBLE
            binding.rvOptions.visibility = View.VISIBLE
        } else {
            optionListAdapter?.setOptionList(product.options)
        }
    }

    /**
     * The single-option counterpart: on first setup the horizontal strip replaces the options list
     * and taps forward the whole variant; later calls only replace the variant list.
     */
    private fun setupVariantsList(product: ProductUi) {
        if (variantsListAdapter == null) {
            binding.rvOptions.visibility = View.GONE
            binding.rvVariants.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            binding.rvVariants.adapter = VariantListAdapter { variant: ProductVariantUi ->
                presenter?.onVariantSelected(variant)
            }
            variantsListAdapter?.setVariantsList(product.variants)

            val position = product.variants.indexOfFirst { it.isSelected }
            if (position != -1) {
                binding.rvVariants.scrollToPosition(position)
            }

            binding.containerVariants.visibility = View.VISIBLE
            binding.variantsListContainer.visibility = View.VISIBLE
        } else {
            variantsListAdapter?.setVariantsList(product.variants)
        }

        // Builds the selected variant's label with one line per option and no trailing newline: a
        // name without a final colon gets ":  ", e.g. "Color" and "Red" become "Color:  Red",
        // while "Size:" and "M" become "Size: M".
        product.variants.firstOrNull { it.isSelected }?.apply {
            val stringBuilder = StringBuilder()
            options.forEachIndexed { index, option ->
                if (option.name.isNotEmpty() && option.name[option.name.length - 1] != ':') {
                    stringBuilder.append(option.name + ":  " + option.value)
                } else {
                    stringBuilder.append(option.name + " " + option.value)
                }
                if (index != options.size - 1) {
                    stringBuilder.append("\n")
                }
            }
            binding.tvVariantName.text = stringBuilder.toString()
        }
    }

    private fun bindVariant(variant: ProductVariantUi) {
        // Both prices are parsed only to compare them; the text shown is formatted from the
        // original strings.
        val discountPrice = variant.price.toFloatOrNull()
        val price = variant.compareAtPrice.toFloatOrNull()
        // The struck-through compare price shows only when it parses and differs from the price,
        // e.g. "80" against "100"; an unparseable compare price hides it, while an unparseable
        // price with a parseable compare price still shows it.
        if (discountPrice != price && price != null) {
            binding.priceWithoutDiscount.text = binding.root.context.getString(
                R.string.products_price_without_discount, variant.compareAtPrice.getFormattedPrice()
            )
            // The strike flag is OR-ed in and never removed; the hidden branch just hides the
            // view.
            binding.priceWithoutDiscount.paintFlags = binding.priceWithoutDiscount.paintFlags or
                    Paint.STRIKE_THRU_TEXT_FLAG
            binding.priceWithoutDiscount.visibility = View.VISIBLE
        } else {
            binding.priceWithoutDiscount.visibility = View.GONE
        }

        binding.price.text = binding.root.context.getString(R.string.products_price, variant.price.getFormattedPrice())
        // An unavailable variant disables the button and relabels it as sold out; an available one
        // restores both.
        if (!variant.isAvailable) {
            binding.btnAddToCart.isEnabled = false
            binding.btnAddToCart.text = getString(R.string.products_sold_out)
        } else {
            binding.btnAddToCart.isEnabled = true
            binding.btnAddToCart.text = getString(R.string.products_add_to_cart)
        }

        // The image pager and its tab wiring are set up once per view; the mediator's empty
        // configuration leaves tabs with no text or icon, and onDestroyView removes both
        // listeners.
        if (imagesAdapter == null) {
            binding.viewPager.adapter = ProductImagesViewPagerAdapter { position: Int ->
                presenter?.onImageClicked(position)
            }
            binding.viewPager.registerOnPageChangeCallback(pageChangeCallback)
            TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()
            binding.tabLayout.addOnTabSelectedListener(tabSelectionListener)
        }

        // The gallery is resubmitted only when its URL list differs, so switching to a variant
        // with the same images keeps the pager where it is.
        val currentImages = imagesAdapter?.currentList
        val variantImages = variant.gallery.map { it.url }
        if (currentImages != variantImages) {
            imagesAdapter?.submitList(variantImages)
        }
    }

    override fun scrollToImage(position: Int) {
        binding.viewPager.setCurrentItem(position, true)
    }

    override fun showCartIndication(productsCount: Int) {
        binding.icCart.setCount(productsCount)
    }

    /**
     * Disposing the previous chain first hides any banner still showing, so a quick second add
     * restarts the 2-second window.
     */
    override fun onProductAdded(productName: String, isLastItem: Boolean) {
        addToCartMessageDisposable?.dispose()
        // fromAction shows either the last-item banner or the named-product banner on the thread
        // that subscribes; the banners are hidden after the timer, on completion or on dispose.
        addToCartMessageDisposable = Completable
            .fromAction {
                if (isLastItem) {
                    binding.addedToCartMessage.visibility = View.GONE
                    binding.lastAddedToCartMessage.visibility = View.VISIBLE
                } else {
                    binding.addedToCartMessage.text = getString(R.string.products_added_to_cart_message, productName)
                    binding.lastAddedToCartMessage.visibility = View.GONE
                    binding.addedToCartMessage.visibility = View.VISIBLE
                }
            }
            .observeOnMainThread()
            .andThen(
                Completable
                    .timer(2000, TimeUnit.MILLISECONDS)
            )
            .observeOnMainThread()
            .doOnDispose {
                binding.addedToCartMessage.visibility = View.GONE
                binding.lastAddedToCartMessage.visibility = View.GONE
            }
            .doOnComplete {
                binding.addedToCartMessage.visibility = View.GONE
                binding.lastAddedToCartMessage.visibility = View.GONE
            }
            .subscribe()
    }

    /**
     * The content is hidden while loading and any error dialog is dismissed.
     */
    override fun showLoader() {
        errorDialog?.dismissAllowingStateLoss()
        binding.containerDetail.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        binding.progressBar.visibility = View.GONE
        binding.containerDetail.visibility = View.VISIBLE
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showNoConnectionDialog() {
        errorDialog?.dismissAllowingStateLoss()
        // Declared before assignment so the onDestroy lambda can compare errorDialog against the
        // very dialog being built.
        var modal: DialogFragment? = null
        // If the context is gone, yesNoAlert is never called, errorDialog becomes null and nothing
        // is shown; otherwise the dialog cannot be cancelled and OK leaves the screen.
        modal = context?.yesNoAlert {
            titleId = R.string.products_no_internet_banner_title
            message = getString(R.string.products_no_internet_banner_message)
            cancellable = false
            positive(R.string.general_ok, true) {
                presenter?.onBackClicked()
            }
            onDestroy = {
                if (errorDialog === modal) errorDialog = null
            }
        }
        errorDialog = modal
        errorDialog?.show(childFragmentManager, NO_CONNECTION_DIALOG)
    }

    override fun showRequestFailedDialog(closeOnClosed: Boolean) {
        errorDialog?.dismissAllowingStateLoss()
        // When the screen will stay open, the loader is hidden so the content is reachable; when
        // it will close, the loader is left up and OK navigates back.
        if (!closeOnClosed) {
            hideLoader()
        }

        var modal: DialogFragment? = null
        modal = context?.yesNoAlert {
            titleId = R.string.products_request_failed_banner_title
            message = getString(R.string.products_request_failed_banner_message)
            cancellable = false
            positive(R.string.general_ok, true) {
                if (closeOnClosed) {
                    presenter?.onBackClicked()
                }
            }
            onDestroy = {
                if (errorDialog === modal) errorDialog = null
            }
        }
        errorDialog = modal
        errorDialog?.show(childFragmentManager, REQUEST_FAILED_DIALOG)
    }
}
