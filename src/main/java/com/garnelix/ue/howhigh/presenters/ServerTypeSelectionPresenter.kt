/*
 * Lets the user pick a server type and stores the chosen url in UserPrefs. On start the view gets
 * every ServerType, then the one whose url equals the saved value, or a fixed default when none
 * matches.
 */
package com.garnelix.ue.howhigh.presenters

import com.garnelix.ue.boom.core.UserPrefs
import com.garnelix.ue.howhigh.contract.IServerTypeSelectionPresenter
import com.garnelix.ue.howhigh.contract.IServerTypeSelectionView
import com.garnelix.ue.howhigh.model.ServerType
import com.garnelix.ue.howhigh.presenters.base.Presenter
import timber.log.Timber

class ServerTypeSelectionPresenter(val userPrefs: UserPrefs): Presenter<IServerTypeSelectionView>(), IServerTypeSelectionPresenter {

    override fun onStart() {
        super.onStart()

        view?.showServers(ServerType.values().toList())

        userPrefs.selectedServer.let { server ->
            ServerType.values().firstOrNull { it.url == server }?.let {
                view?.showSelectedServer(it)
                // Returns early so the default below does not replace the saved selection.
                return
            }
        }

        view?.showSelectedServer(ServerType.values().firstOrNull { it.url == "https://updates.example" }!!)
    }

    override fun onServerSelected(server: ServerType) {
        Timber.d("Server url updated to ${server.url}")

        userPrefs.selectedServer = server.url

        view?.showSelectedServer(server)
    }
}
