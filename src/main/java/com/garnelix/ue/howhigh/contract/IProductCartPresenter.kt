/*
 * Presenter contract for the shop cart, receiving line-level remove, increase and decrease events,
 * back, continue and checkout clicks, share and discover clicks, discount apply and remove, and
 * error-dialog dismissal.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.CartLineUi
import com.garnelix.ue.howhigh.model.DiscountUi
import com.garnelix.ue.howhigh.model.ShopErrorType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IProductCartPresenter : IPresenter {

    fun onRemoveClicked(cartLine: CartLineUi)

    fun onBackClicked()

    fun onContinueClicked()

    fun onCheckoutClicked()

    fun onDecreaseClicked(cartLine: CartLineUi)

    fun onIncreaseClicked(cartLine: CartLineUi)

    fun onErrorDialogClosed(type: ShopErrorType, close: Boolean)

    fun onApplyDiscountClicked(discountCode: String)

    fun onRemoveDiscountClicked(discountUi: DiscountUi)

    fun onShareClicked()

    fun onDiscoverClicked()
}
