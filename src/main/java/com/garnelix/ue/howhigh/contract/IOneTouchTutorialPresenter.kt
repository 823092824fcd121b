/*
 * Presenter contract for a tutorial pager, with a Get Started callback that carries the page
 * position.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IOneTouchTutorialPresenter : IPresenter {

    fun onNextClicked()

    fun onGetStartedClicked(position: Int)

}
