/*
 * Presenter contract for music-service settings; both callbacks identify the service by
 * MusicServiceType, one for item clicks and one for confirmed logout.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.presenters.base.IPresenter

interface IOneTouchToMusicSettingsPresenter : IPresenter {

    fun onItemClicked(type: MusicServiceType)

    fun onMusicServiceLogoutConfirmed(type: MusicServiceType)

}
