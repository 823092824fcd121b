/*
 * Applies a light or dark style to the toolbar, the status bar and a temporary theme of the host
 * activity, and restoreTheme clears the temporary theme and restores the status bar. All three
 * theme calls do nothing when the host is not a MainActivity. Apart from that, this fragment's own
 * layouts are inflated with the light style whenever a subclass makes useDefaultTheme return true.
 */
package com.garnelix.ue.howhigh.fragments.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.view.ContextThemeWrapper
import androidx.viewbinding.ViewBinding
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.presenters.base.IPresenter
import com.garnelix.ue.howhigh.view.base.IThemedView

abstract class ThemedHowHighFragment<P : IPresenter, B : ViewBinding> : HowHighFragment<P, B>(), IThemedView {
    override fun switchToWhiteTheme() {
        val activity = activity
        if (activity is MainActivity) {
            // The wrapper resolves the style over the activity's context, so the toolbar and
            // temporary theme get a Theme object while the status bar gets the raw style id.
            val themedContext: Context = ContextThemeWrapper(activity, R.style.AppTheme_Light)
            activity.setToolbarTheme(themedContext.theme)
            activity.setStatusBarTheme(R.style.AppTheme_Light)
            activity.setTemporaryTheme(themedContext.theme)
        }
    }

    override fun switchToBlackTheme() {
        val activity = activity
        if (activity is MainActivity) {
            val themedContext: Context = ContextThemeWrapper(activity, R.style.AppTheme_Dark)
            activity.setToolbarTheme(themedContext.theme)
            activity.setStatusBarTheme(R.style.AppTheme_Dark)
            activity.setTemporaryTheme(themedContext.theme)
        }
    }

    override fun restoreTheme() {
        val activity = activity
        if (activity is MainActivity) {
            // Passing null clears the temporary theme set by either switch method.
            activity.setTemporaryTheme(null)
            activity.restoreStatusBarTheme()
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        var inflater = super.onGetLayoutInflater(savedInstanceState)
        if (useDefaultTheme()) {
            val contextThemeWrapper: Context = ContextThemeWrapper(activity, R.style.AppTheme_Light)
            // cloneInContext keeps the inflater's setup but resolves attributes against the light
            // style, so only views this fragment inflates are affected.
            inflater = inflater.cloneInContext(contextThemeWrapper)
        }
        return inflater
    }

    /**
     * With the default false, the inflater from super is returned unchanged.
     */
    open fun useDefaultTheme(): Boolean {
        return false
    }
}
