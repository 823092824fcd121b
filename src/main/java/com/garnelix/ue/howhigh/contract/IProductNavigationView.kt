/*
 * Declares the navigation targets for the shop screens: the product list, a product detail page
 * identified by product, name and variant, the cart, and a full-screen image gallery.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.view.base.IView

interface IProductNavigationView : IView {
    fun showProductsScreen(checkSavedState: Boolean)
    fun navigateBackToProductsScreen()
    fun showProductDetailScreen(productId: String, productName: String, variantId: String)
    fun showProductCartScreen()
    fun showProductImageScreen(imagesUrlsList: List<String>, selectedPosition: Int)
}
