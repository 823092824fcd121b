/*
 * Declares the music services view: Spotify and Amazon login, Spotify install and update prompts,
 * no-internet and upsell notices, and the visibility of the close and dropdown buttons.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.view.base.IView

interface IMusicServicesView : IView {
    fun loginSpotify()
    fun loginAmazon()
    fun showNoInternet(musicServiceType: MusicServiceType)
    fun updateCurrentMusicService(musicServiceType: MusicServiceType)
    fun showInstallSpotify()
    fun showUpdateSpotifyViaPlayStore()
    fun showInstallSpotifyViaPlayStore()
    /**
     * These Boolean queries sit on the view, so a presenter reads Spotify's market availability
     * and install state from it.
     */
    fun isSpotifyExistInMarket(): Boolean
    fun isSpotifyInstalled(): Boolean
    fun showAmazonUpsellBanner()
    fun showCloseButton(visible: Boolean)
    fun showDropDownChevron(visible: Boolean)
}
