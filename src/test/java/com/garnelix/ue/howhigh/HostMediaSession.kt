package com.garnelix.ue.howhigh

import android.content.Context
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession

/**
 * The phone's media session service: the metadata a session sets reaches the controllers of that
 * session, as the system hands it on (Robolectric's controllers keep only what a test sets on them).
 */
@Implements(MediaSession::class)
class PhoneMediaSession : ShadowMediaSession() {
    @RealObject private lateinit var session: MediaSession

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        PhoneMediaController.of(session.sessionToken).forEach { it.setMetadata(metadata); it.executeOnMetadataChanged(metadata) }
    }
}

@Implements(MediaController::class)
class PhoneMediaController : ShadowMediaController() {
    @RealObject private lateinit var controller: MediaController

    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        controllers += this
    }

    companion object {
        private val controllers = mutableListOf<PhoneMediaController>()

        fun of(token: MediaSession.Token) = controllers.filter { it.controller.sessionToken == token }
    }
}
