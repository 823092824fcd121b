/*
 * Function object for a service tap. It passes the chosen service to the fragment's presenter
 * through startLoginToService, and does nothing while that presenter is null.
 */
package com.garnelix.ue.howhigh.fragments

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType

/**
 * Tap on a music service button: starts the login to it, or switches to it when it is logged in.
 */
internal class MusicServiceSelectionHandler(
    private val fragment: BaseMusicServicesFragment<*>
) : (MusicServiceType) -> Unit {

    override fun invoke(musicServiceType: MusicServiceType) {
        fragment.presenter?.startLoginToService(musicServiceType)
    }
}
