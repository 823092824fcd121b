/*
 * Ties a fragment's lifecycle to its presenter: it is attached and created once the view exists,
 * started and stopped with the fragment, and detached before the binding is cleared.
 */
package com.garnelix.ue.howhigh.fragments.base

import android.os.Bundle
import android.view.View

import androidx.viewbinding.ViewBinding

import com.garnelix.ue.howhigh.presenters.base.IPresenter
import com.garnelix.ue.howhigh.view.base.IView

import org.koin.core.KoinComponent

abstract class HowHighFragment<P : IPresenter, B : ViewBinding> : BaseFragment<B>(), IView,
    KoinComponent {

    abstract var presenter: P?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.onAttach(this)
        presenter?.onCreate()
    }

    override fun onStart() {
        presenter?.onStart()
        super.onStart()
    }

    override fun onStop() {
        presenter?.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView nulls the binding, so the presenter detaches while the
        // view is still usable.
        presenter?.onDetach()
        super.onDestroyView()
    }

    override fun close() {
        if (isAdded) {
            activity?.onBackPressed()
        }
    }

    open fun onBackPressed(): Boolean = false
}
