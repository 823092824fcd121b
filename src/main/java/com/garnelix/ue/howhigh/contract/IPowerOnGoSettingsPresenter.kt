/*
 * Presenter contract for the Maybe Later and Go to Settings clicks.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IPowerOnGoSettingsPresenter : IPresenter {

    fun onMaybeLaterClick()

    fun onGoSettingsClick()

}
