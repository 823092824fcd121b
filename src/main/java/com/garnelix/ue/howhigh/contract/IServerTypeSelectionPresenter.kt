/*
 * Declares the single presenter call that is made when a ServerType is picked.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.ServerType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IServerTypeSelectionPresenter : IPresenter {
    fun onServerSelected(server: ServerType)
}
