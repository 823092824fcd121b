/*
 * View contract for the shop cart that renders a CartUi, toggles two loaders, opens or shares a
 * checkout URL, and shows error dialogs and toasts.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.manager.ShopifyManager
import com.garnelix.ue.howhigh.model.CartUi
import com.garnelix.ue.howhigh.view.base.IView

interface IProductCartView : IView {

    fun showCart(cartUi: CartUi)

    fun showLoader()

    fun hideLoader()

    fun showDiscountLoader()

    fun hideDiscountLoader()

    fun presentCheckout(url: String, shopifyManager: ShopifyManager)

    fun shareCheckoutUrl(url: String)

    fun showNoInternetDialog()

    fun showRequestFailedDialog(closeOnClosed: Boolean)

    fun showToast(message: String)
}
