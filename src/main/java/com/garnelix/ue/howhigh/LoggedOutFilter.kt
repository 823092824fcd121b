/*
 * Predicate over (music service, login status) pairs that keeps only the pairs whose status is
 * LoggedOut, whichever service they name.
 */
package com.garnelix.ue.howhigh

import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.model.LoginStatus

object LoggedOutFilter : (Pair<MusicServiceType, LoginStatus>) -> Boolean {
    override fun invoke(it: Pair<MusicServiceType, LoginStatus>) = it.second == LoginStatus.LoggedOut
}
