/*
 * Declares the music menu's screens (services, presets, tutorial, search and Spotify content) and
 * its controls for the title dropdown and the back chevron.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.view.base.IView

interface IMusicMenuView : IView {
    /**
     * Both parameters have defaults, so a bare showMusicServices() call means initial = false and
     * no service to log in to.
     */
    fun showMusicServices(initial: Boolean = false, shouldStartLoginTo: MusicServiceType? = null)
    fun showPresets()
    fun showOneTouchTutorial()
    fun setTitleDropDownVisibility(visible: Boolean)
    fun setTitleDropDownClickable(clickable: Boolean)
    fun setBackChevronVisibility(chevronVisibility: Boolean)
    fun showMusicSearch(musicServiceType: MusicServiceType, withBackStack: Boolean)
    fun showSpotifyContent(uri: String?)
}
