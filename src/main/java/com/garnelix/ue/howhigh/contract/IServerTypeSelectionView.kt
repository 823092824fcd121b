/*
 * Declares how the view lists the available ServerType values and marks the chosen one.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.howhigh.model.ServerType
import com.garnelix.ue.howhigh.view.base.IView

interface IServerTypeSelectionView : IView {
    fun showSelectedServer(server: ServerType)
    fun showServers(servers: List<ServerType>)
}
