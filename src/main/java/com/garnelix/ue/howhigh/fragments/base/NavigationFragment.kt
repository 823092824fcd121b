/*
 * Base for pager pages: the pager calls the two hooks when the selection changes, and both do
 * nothing unless a page overrides them.
 */
package com.garnelix.ue.howhigh.fragments.base

import androidx.viewbinding.ViewBinding

import com.garnelix.ue.howhigh.presenters.base.IPresenter

/**
 * A page of the main navigation pager; the pager tells it when it becomes or stops being the
 * selected page.
 */
abstract class NavigationFragment<P : IPresenter, B : ViewBinding> : HowHighFragment<P, B>() {

    open fun onNavigationFragmentSelected() {}

    open fun onNavigationFragmentUnSelected() {}
}
