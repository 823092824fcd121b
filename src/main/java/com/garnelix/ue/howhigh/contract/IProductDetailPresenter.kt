/*
 * Presenter contract for a product page: it takes the product and initial variant ids, reports the
 * selected variant as a nullable String, and handles image, variant, cart and error-dialog events.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.OptionUi
import com.garnelix.ue.howhigh.model.OptionValueUi
import com.garnelix.ue.howhigh.model.ProductVariantUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IProductDetailPresenter : IPresenter {

    fun setInitialVariantId(variantId: String)

    fun setProductId(productId: String)

    fun getSelectedVariant(): String?

    fun onErrorDialogClosed(type: ShopErrorType, close: Boolean)

    fun onBackClicked()

    fun onCartClicked()

    fun onImageClicked(position: Int)

    /**
     * Two overloads: one selects by an option value within its option, the other by a whole
     * variant.
     */
    fun onVariantSelected(option: OptionValueUi, optionType: OptionUi)

    fun onVariantSelected(variant: ProductVariantUi)

    fun onAddToCartClicked()
}
