package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.CartUi
import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.view.base.IView

/**
 * View for product detail; a product is always shown together with the current cart.
 */
interface IProductDetailView : IView {

    fun showProduct(product: ProductUi, cart: CartUi)

    fun showCartIndication(productsCount: Int)

    fun showLoader()

    fun hideLoader()

    fun scrollToImage(position: Int)

    /**
     * isLast tells that the cart already holds the last available item, so nothing was added.
     */
    fun onProductAdded(productName: String, isLast: Boolean)

    fun showToast(toast: String)

    fun showNoConnectionDialog()

    fun showRequestFailedDialog(closeOnClosed: Boolean)

}
