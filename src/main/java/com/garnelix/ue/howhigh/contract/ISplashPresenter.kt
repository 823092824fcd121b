/*
 * Extends IActivityPresenter with a setter for a speaker address.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface ISplashPresenter: IActivityPresenter {
    fun setSpeakerAddress(speakerAddress: String)
}
