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
     * isNewCart tells whether adding this product started a new cart.
     */
    fun onProductAdded(productName: String, isNewCart: Boolean)

    fun showToast(toast: String)

    fun showNoConnectionDialog()

    fun showRequestFailedDialog(closeOnClosed: Boolean)

}
