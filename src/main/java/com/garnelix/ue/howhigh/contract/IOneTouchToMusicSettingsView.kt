/*
 * View contract for music-service settings, keyed by MusicServiceType: it asks to confirm logout
 * and shows a logged-in user name, a login prompt or the logged-out state.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.view.base.IView

interface IOneTouchToMusicSettingsView : IView {
    fun showLogOutConfirmation(type: MusicServiceType)

    fun showUser(service: MusicServiceType, user: String)

    fun showLoginToMusicService(service: MusicServiceType)

    fun showUserLoggedOut(service: MusicServiceType)
}
