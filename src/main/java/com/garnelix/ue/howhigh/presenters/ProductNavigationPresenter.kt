/*
 * Routes app event bus events to navigation calls on the view. onCreate shows the products screen,
 * and from onStart each of five event types is listened for on the main thread and mapped to one
 * screen change. The subscriptions are handed to subscribeToVisibleLifecycle, so they only begin
 * once onStart runs. onCreate's first call passes true to showProductsScreen, while a shop event
 * passes false.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.contract.IProductNavigationPresenter
import com.garnelix.ue.howhigh.contract.IProductNavigationView
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.DisplayProductCartEvent
import com.garnelix.ue.howhigh.events.event.DisplayProductDetailEvent
import com.garnelix.ue.howhigh.events.event.DisplayProductImageScreenEvent
import com.garnelix.ue.howhigh.events.event.DisplayShopEvent
import com.garnelix.ue.howhigh.events.event.NavigateBackToProductsScreenEvent
import com.garnelix.ue.howhigh.presenters.base.Presenter

class ProductNavigationPresenter : Presenter<IProductNavigationView>(), IProductNavigationPresenter {

    override fun onCreate() {
        super.onCreate()
        // make sure we have some view at the beginning
        view?.showProductsScreen(true)
    }

    override fun onStart() {
        super.onStart()

        subscribeToVisibleLifecycle(
            AppEventBus.listen(DisplayShopEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    view?.showProductsScreen(false)
                },
            AppEventBus.listen(DisplayProductDetailEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    // Product id, name and variant id pass from the event to the view unchanged.
                    view?.showProductDetailScreen(it.productId, it.productName, it.productVariantId)
                },
            AppEventBus.listen(DisplayProductCartEvent::class.java)
                .observeOnMainThread()
                .subscribe {
                    view?.showProductCartScreen()
                },
            AppEventBus.listen(NavigateBackToProductsScreenEvent::class.java)
                .observeOnMainThread()
                .subscribe{
                    view?.navigateBackToProductsScreen()
                },
            AppEventBus.listen(DisplayProductImageScreenEvent::class.java)
                .observeOnMainThread()
                .subscribe{
                    // The event's image list and selected index go straight to the view.
                    view?.showProductImageScreen(it.imagesUrlsList, it.selectedIndex)
                }
        )
    }
}
