/*
 * Handles the two answers on the force connect prompt, connect or no.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IForceConnectPresenter : IPresenter {
    fun onConnectClick()
    fun onNoClick()
}
