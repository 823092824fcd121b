/*
 * Declares a menu activity presenter that returns a device address as a non-null String.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IMenuPresenter : IActivityPresenter {
    fun getDeviceAddress(): String
}
