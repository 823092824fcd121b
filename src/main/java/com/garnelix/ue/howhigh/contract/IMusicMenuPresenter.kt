/*
 * Declares the music menu presenter's view setup, which can name a music service to log in to.
 */
package com.garnelix.ue.howhigh.contract

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.howhigh.presenters.base.IActivityPresenter

interface IMusicMenuPresenter : IActivityPresenter {
    /**
     * shouldStartLoginTo defaults to null, which means no login is requested.
     */
    fun initView(shouldStartLoginTo: MusicServiceType? = null)
}
