/*
 * Declares the user actions that the product list screen passes to its presenter: product taps,
 * back, cart, and retrying a failed request.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.ProductUi
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IProductsListPresenter : IPresenter {
    fun onProductClicked(product: ProductUi)
    fun onBackClicked()
    fun onCartClicked()
    fun onTryRequestAgainClicked()
}
