/*
 * Declares what the product list presenter can show: a loading indicator, collections together
 * with banners, an error banner typed by ShopErrorType, toasts, and a count on the cart icon.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.shopify.model.Banner
import com.garnelix.ue.howhigh.model.ProductCollectionUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.view.base.IView

interface IProductsListView : IView {
    fun showLoader()
    fun hideLoader()
    fun setCollections(
        productCollections: List<ProductCollectionUi>,
        banners: List<Banner>
    )

    fun showErrorBanner(error: ShopErrorType)
    fun showToast(message: String)
    fun showCartIndication(productsCount: Int)
}
