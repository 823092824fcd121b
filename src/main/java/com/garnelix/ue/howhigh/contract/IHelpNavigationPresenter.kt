/*
 * Declares the presenter contract for help navigation, which receives back-stack size changes and
 * a flag for closing once connected.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IHelpNavigationPresenter : IPresenter {
    fun onBackStackChanged(count: Int)
    fun setShouldCloseOnConnected(shouldCloseOnConnected: Boolean)
}
