/*
 * Adds no members to IActivityPresenter, so only the inherited methods apply.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IOTAMainPresenter : IActivityPresenter {

}
