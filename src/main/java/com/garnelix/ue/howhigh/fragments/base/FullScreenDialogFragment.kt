/*
 * Full-screen dialog base that owns a view binding and drives an optional presenter from the view
 * lifecycle. The binding is inflated in onCreateView. Once the view exists the presenter is
 * attached and created, then follows start and stop, and it is detached before the binding is
 * cleared. Subclasses supply presenter and bindingInflater.
 */
package com.garnelix.ue.howhigh.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.presenters.base.IPresenter
import com.garnelix.ue.howhigh.view.base.IView

import org.koin.core.KoinComponent

/**
 * A dialog that covers the whole screen, with its own view binding and presenter, tied to the
 * view lifecycle the same way as HowHighFragment.
 */
abstract class FullScreenDialogFragment<P : IPresenter, B : ViewBinding> : DialogFragment(), IView,
    KoinComponent {

    abstract val presenter: P?

    private var _binding: B? = null
    /**
     * Throws outside the span from onCreateView to onDestroyView, when _binding is null.
     */
    val binding get() = _binding!!

    protected abstract val bindingInflater: (
        inflater: LayoutInflater,
        container: ViewGroup?,
        attachToParent: Boolean
    ) -> B

    open val shouldFitSystemWindows = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is built, so the full-screen style applies to it.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog_RD)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Not attached here, as the dialog adds the returned root view itself.
        _binding = bindingInflater.invoke(inflater, container, false)
        binding.root.fitsSystemWindows = shouldFitSystemWindows
        return binding.root
    }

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
        // Detached before the binding goes null, so the presenter is released while its views
        // still exist.
        presenter?.onDetach()
        super.onDestroyView()
        _binding = null
    }

    override fun close() {
        dismissAllowingStateLoss()
    }
}
