/*
 * Holds a view and two pools of Rx subscriptions whose lifetimes follow the view's lifecycle.
 * onAttach stores the view and opens the long-lived pool, which onDetach disposes before clearing
 * the view. onStart opens the visible pool, which onStop disposes. Subclasses register
 * subscriptions through the protected helpers after the matching opening call.
 */
package com.garnelix.ue.howhigh.presenters.base

import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.events.AppEvent
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.view.base.IView

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import timber.log.Timber

open class Presenter<V : IView> : IPresenter {

    var view: V? = null

    /**
     * True between onStop and the next onStart; onDetach resets it to false.
     */
    var inBackground: Boolean = false
        private set

    /**
     * Replaced by a fresh instance in each onStart, because a disposed CompositeDisposable
     * immediately disposes anything added to it afterwards.
     */
    protected var visibleSubscriptions: CompositeDisposable = CompositeDisposable()
    private var lifecycleSubscriptions: CompositeDisposable = CompositeDisposable()

    override fun onAttach(view: IView) {
        this.view = view as V
        lifecycleSubscriptions = CompositeDisposable()
    }

    override fun onCreate() {
        Timber.i("Presenter Create " + javaClass.name)
    }

    override fun onStart() {
        visibleSubscriptions = CompositeDisposable()
        inBackground = false
        Timber.i("Presenter Started " + javaClass.name)
    }

    override fun onStop() {
        visibleSubscriptions.dispose()
        inBackground = true
        Timber.i("Presenter Stopped " + javaClass.name)
    }

    override fun onDetach() {
        Timber.i("Presenter Destroy")
        lifecycleSubscriptions.dispose()
        view = null
        inBackground = false
    }

    /**
     * Runs block on the view while one is attached.
     */
    protected inline fun withAttachedView(block: V.() -> Unit) {
        view?.block()
    }

    protected fun subscribeToVisibleLifecycle(vararg blocks: Disposable) {
        visibleSubscriptions.addAll(*blocks)
    }

    protected fun subscribeToLifecycle(vararg blocks: Disposable) {
        lifecycleSubscriptions.addAll(*blocks)
    }

    protected inline fun <reified T : AppEvent> observeAppEvent(noinline action: ((T) -> Unit)) {
        // Listens on AppEventBus for events of type T, delivered on the main thread and tied to
        // the visible pool so the listener ends at onStop; the empty error callback drops bus
        // errors.
        visibleSubscriptions.add(AppEventBus.listen(T::class.java).observeOnMainThread().subscribe(action, {}))
    }

}
