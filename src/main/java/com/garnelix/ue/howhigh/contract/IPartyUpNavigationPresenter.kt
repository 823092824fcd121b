/*
 * Presenter contract receiving button presses and selection and unselection events for the party
 * navigation screen.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IPartyUpNavigationPresenter : IPresenter {

    fun onPartyTricksPressed()

    fun onShowMeHowPressed()

    fun onSelected()

    fun onUnSelected()
}
