/*
 * Adds no members to IPresenter, so implementers need only the inherited methods.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IOTAActivityPresenter : IPresenter {
}
