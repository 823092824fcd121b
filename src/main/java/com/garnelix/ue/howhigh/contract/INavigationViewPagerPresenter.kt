/*
 * Presenter contract for the navigation pager, adding a fragment-type selection callback and an EQ
 * click callback to IPresenter.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter
import com.garnelix.ue.howhigh.ui.view.NavigationViewPager

interface INavigationViewPagerPresenter : IPresenter {
    fun onNavigationFragmentSelected(fragmentType: NavigationViewPager.FragmentEnum)

    fun onEqClicked()
}
