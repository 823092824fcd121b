/*
 * Shows a shopping cart screen as a passive view driven by the presenter. Taps on back, share,
 * checkout, discover, apply discount, and on each cart line's increase, decrease and remove are
 * forwarded to the presenter. The presenter pushes back cart state, loaders, error dialogs,
 * toasts, checkout presentation and URL sharing. showCart fills in the totals, creates both list
 * adapters on its first call, and switches between the empty-cart and filled-cart layouts. At most
 * one error dialog is tracked in errorDialog; a new dialog, a cart update or showLoader dismisses
 * the one before it.
 */
package com.garnelix.ue.howhigh.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.contract.IProductCartPresenter
import com.garnelix.ue.howhigh.contract.IProductCartView
import com.garnelix.ue.howhigh.databinding.FragmentProductCartBinding
import com.garnelix.ue.howhigh.fragments.base.HowHighFragment
import com.garnelix.ue.howhigh.helper.yesNoAlert
import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.model.CartLineUi
import com.garnelix.ue.howhigh.model.CartUi
import com.garnelix.ue.howhigh.model.DiscountUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.ui.adapter.CartVariantListAdapter
import com.garnelix.ue.howhigh.ui.adapter.DiscountListAdapter
import com.garnelix.ue.howhigh.utils.getFormattedPrice
import java.util.concurrent.TimeUnit

class ProductCartFragment: HowHighFragment<IProductCartPresenter, FragmentProductCartBinding>(), IProductCartView {

    /**
     * Resolved from the Koin root scope when the fragment instance is constructed, before any view
     * exists.
     */
    override var presenter: IProductCartPresenter? = getKoin().rootScope.get()
    /**
     * Holds the error dialog currently shown, or null. A dialog's onDestroy clears it only if it
     * still points at that same dialog, so a newer dialog is never lost when an older one is
     * destroyed late.
     */
    private var errorDialog: DialogFragment? = null

    /**
     * The click lambdas are kept as fields so the same references go to the adapters built in
     * initVariantsRv and initDiscountsRv. Each one does nothing while presenter is null.
     */
    private val onIncreaseClicked: (CartLineUi) -> Unit = { cartLine: CartLineUi ->
        presenter?.onIncreaseClicked(cartLine)
    }

    private val onDecreaseClicked: (CartLineUi) -> Unit = { cartLine: CartLineUi ->
        presenter?.onDecreaseClicked(cartLine)
    }

    private val onRemoveClicked: (CartLineUi) -> Unit = { cartLine: CartLineUi ->
        presenter?.onRemoveClicked(cartLine)
    }

    private val onRemoveDiscountClicked: (DiscountUi) -> Unit = { discount: DiscountUi ->
        presenter?.onRemoveDiscountClicked(discount)
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentProductCartBinding
        get() = FragmentProductCartBinding::inflate

    /**
     * The safe cast yields null until initVariantsRv has attached the adapter, and showCart uses
     * that null to decide whether to create it.
     */
    private fun getVariantsAdapter() = binding.rvVariants.adapter as? CartVariantListAdapter

    private fun getDiscountsAdapter() = binding.rvDiscounts.adapter as? DiscountListAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Delays the enter transition by at most 50 ms while the view is set up.
        postponeEnterTransition(50, TimeUnit.MILLISECONDS)
        super.onViewCreated(view, savedInstanceState)

        binding.icBack.setOnClickListener {
            presenter?.onBackClicked()
        }

        binding.icShare.setOnClickListener {
            presenter?.onShareClicked()
        }

        binding.btnCheckout.setOnClickListener {
            presenter?.onCheckoutClicked()
        }

        binding.btnDiscover.setOnClickListener {
            presenter?.onDiscoverClicked()
        }

        binding.btnApplyDiscount.setOnClickListener {
            // The code is trimmed before it is sent, so " ABC " reaches the presenter as "ABC".
            val couponCode = binding.etDiscount.text.toString().trim()
            presenter?.onApplyDiscountClicked(couponCode)
        }

        binding.etDiscount.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                /* No Action Needed */
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                /* No Action Needed */
            }

            override fun afterTextChanged(s: Editable) {
                // Whitespace-only input trims to empty, so the apply button stays disabled.
                binding.btnApplyDiscount.isEnabled = s.trim().isNotEmpty()
            }
        })

        // Flips the container's visibility, then re-syncs the arrow and divider with the new
        // state.
        binding.icExpand.setOnClickListener {
            binding.containerExpand.isVisible = !binding.containerExpand.isVisible
            configureExpandableContainer()
        }

        // Run once so the arrow and divider match the container's initial visibility from the
        // layout.
        configureExpandableContainer()

        // Sets the initial enabled state, because the TextWatcher reacts only to later edits, such
        // as restored text.
        binding.btnApplyDiscount.isEnabled = binding.etDiscount.text.toString().trim().isNotEmpty()
    }

    private fun configureExpandableContainer() = with(binding) {
            // Setup expand arrow and divider depending on the container's visibility
            if (binding.containerExpand.isVisible) {
                // Expanded means the arrow sits at 0° with the divider hidden; collapsed means the
                // arrow is rotated 180° with the divider shown.
                icExpand.rotation = 0f
                lineExpand.isVisible = false
            } else {
                icExpand.rotation = 180f
                lineExpand.isVisible = true
            }
    }

    override fun onStart() {
        super.onStart()
        (activity as? MainActivity)?.showToolbar(false)
    }

    override fun showCart(cart: CartUi) {
        // A fresh cart replaces any error dialog that is still open.
        errorDialog?.dismissAllowingStateLoss()

        // Each amount is formatted once; the total is used in both the total label and the
        // checkout button text.
        val formattedSubtotal = cart.calculatedSubtotal.getFormattedPrice()
        val formattedDiscount = cart.calculatedDiscount.getFormattedPrice()
        val formattedTotal = cart.total.getFormattedPrice()

        // Values
        binding.subtotalAmount.text = getString(R.string.products_amount, formattedSubtotal)
        binding.totalAmount.text = getString(R.string.products_amount, formattedTotal)
        binding.discountAmount.text = getString(R.string.products_amount, formattedDiscount)
        binding.btnCheckout.text = getString(R.string.products_button_checkout, formattedTotal)

        // Recycler View
        if (getVariantsAdapter() == null) {
            initVariantsRv()
        }

        getVariantsAdapter()?.setCartVariantList(cart)

        if (getDiscountsAdapter() == null) {
            initDiscountsRv()
        }

        getDiscountsAdapter()?.setDiscountsList(cart.allDiscounts)

        // An empty cart hides the list and the checkout button, shows the empty label and the
        // discover button, and disables share.
        if (cart.cartLines.isEmpty()) {
            binding.rvVariants.isVisible = false
            binding.labelEmptyCart.isVisible = true
            binding.btnCheckout.isVisible = false
            binding.btnDiscover.isVisible = true
            binding.icShare.isEnabled = false
        } else {
            binding.rvVariants.isVisible = true
            binding.labelEmptyCart.isVisible = false
            binding.btnCheckout.isVisible = true
            binding.btnDiscover.isVisible = false
            binding.icShare.isEnabled = true
        }
    }

    private fun initVariantsRv() {
        binding.rvVariants.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.rvVariants.adapter =
            CartVariantListAdapter(onDecreaseClicked, onIncreaseClicked, onRemoveClicked)
    }

    private fun initDiscountsRv() {
        binding.rvDiscounts.layoutManager =
            LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
        binding.rvDiscounts.adapter = DiscountListAdapter(onRemoveDiscountClicked)
    }

    override fun showDiscountLoader() {
        binding.progressDiscountContainer.isVisible = true
        // Apply stays disabled while the discount request runs.
        binding.btnApplyDiscount.isEnabled = false
    }

    override fun hideDiscountLoader() {
        binding.progressDiscountContainer.isVisible = false
        binding.btnApplyDiscount.isEnabled = true
        // The button is re-enabled first, then the field is cleared. Clearing fires
        // afterTextChanged on empty text, which disables the button again until new input arrives.
        resetDiscountView()
    }

    private fun resetDiscountView() {
        binding.etDiscount.text.clear()
    }

    override fun showNoInternetDialog() {
        errorDialog?.dismissAllowingStateLoss()

        // modal is declared before it is assigned so the onDestroy lambda can compare errorDialog
        // with this exact instance. If context is null, no dialog is built and errorDialog ends up
        // null.
        var modal: DialogFragment? = null
        modal = context?.yesNoAlert {
            titleId = R.string.products_no_internet_banner_title
            message = getString(R.string.products_no_internet_banner_message)
            cancellable = false
            positive(R.string.general_ok, true) {
                // Reports NO_INTERNET with the flag fixed to true, then dismisses whichever dialog
                // is tracked.
                presenter?.onErrorDialogClosed(ShopErrorType.NO_INTERNET,true)
                errorDialog?.dismissAllowingStateLoss()
            }
            onDestroy = {
                if (errorDialog === modal) errorDialog = null
            }
        }

        modal?.show(childFragmentManager, NO_CONNECTION_DIALOG)

        errorDialog = modal
    }

    override fun showRequestFailedDialog(closeOnClosed: Boolean) {
        errorDialog?.dismissAllowingStateLoss()

        // When closeOnClosed is false, the progress bar gives way to the cart container so the
        // cart stays visible behind the dialog.
        if(!closeOnClosed) hideLoader()

        var modal: DialogFragment? = null
        modal = context?.yesNoAlert {
            titleId = R.string.products_request_failed_banner_title
            message = getString(R.string.products_request_failed_banner_message)
            cancellable = false
            positive(R.string.general_ok, true) {
                // Passes closeOnClosed through, so the presenter decides what happens after this
                // dialog is closed.
                presenter?.onErrorDialogClosed(ShopErrorType.REQUEST_FAILED,closeOnClosed)
                errorDialog?.dismissAllowingStateLoss()
            }
            onDestroy = {
                if (errorDialog === modal) errorDialog = null
            }
        }

        modal?.show(childFragmentManager, REQUEST_FAILED_DIALOG)

        errorDialog = modal
    }

    override fun showLoader() {
        // Any error dialog is dismissed, and the cart container is swapped for the progress bar;
        // hideLoader reverses this swap.
        errorDialog?.dismissAllowingStateLoss()
        binding.containerCart.isVisible = false
        binding.progressBar.isVisible = true
    }

    override fun hideLoader() {
        binding.progressBar.isVisible = false
        binding.containerCart.isVisible = true
    }

    override fun showToast(message: String) {
        // requireContext throws if the fragment is no longer attached.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun presentCheckout(checkoutUrl: String, manager: ShopifyManager) {
        // requireActivity throws when the fragment is detached; the activity is passed as the
        // ComponentActivity that the manager's presentCheckout takes.
        val activity = requireActivity() as ComponentActivity
        manager.presentCheckout(checkoutUrl, activity)
    }

    override fun shareCheckoutUrl(url: String) {
        // Builds a plain-text ACTION_SEND carrying the URL and wraps it in a chooser with no
        // title, so the user picks the target app.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    companion object {
        /**
         * These tags identify each error dialog in childFragmentManager.
         */
        private const val NO_CONNECTION_DIALOG = "noConnectionCartDialog"
        private const val REQUEST_FAILED_DIALOG = "requestFailedCartDialog"

        /**
         * Creates the fragment with no arguments; the presenter supplies all data after the view
         * exists.
         */
        fun newInstance() = ProductCartFragment()
    }
}
