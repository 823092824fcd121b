/*
 * Shadows MediaSession and MediaController so that a session and its controllers reach each other
 * inside one process. Each shadowed session records itself in a shared list; setting metadata
 * stores it and pushes it to every controller of the same token, and a new controller starts with
 * the stored metadata. Each controller's binder to the system is swapped for a proxy that turns
 * outgoing calls into calls on the session's callback binder, falling back to the original binder
 * when no matching callback or session exists.
 */
package com.garnelix.ue.howhigh

import android.content.Context
import android.media.MediaMetadata
import android.media.session.ISessionCallback
import android.media.session.ISessionController
import android.media.session.MediaController
import android.media.session.MediaSession
import android.os.Process
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

/**
 * The phone's media session service: the metadata a session sets reaches the controllers of that
 * session, and what they send reaches its callback, as the system hands them on (Robolectric's
 * controllers keep only what a test sets on them, and send nowhere).
 */
@Implements(MediaSession::class)
class PhoneMediaSession : ShadowMediaSession() {
    @RealObject private lateinit var session: MediaSession
    /**
     * The last metadata set, which a controller created later picks up in its constructor.
     */
    var metadata: MediaMetadata? = null
        private set

    init {
        // Nothing removes a session from this list, so of() takes the newest entry for a token.
        sessions += this
    }

    @Implementation
    fun setMetadata(metadata: MediaMetadata?) {
        this.metadata = metadata
        // Sets the metadata on each controller's shadow, so its getMetadata answers, and fires the
        // change callback, so its listeners hear it.
        PhoneMediaController.of(session.sessionToken).forEach { it.setMetadata(metadata); it.executeOnMetadataChanged(metadata) }
    }

    /** The session's callback binder, which the system calls with what its controllers send. */
    val callback: ISessionCallback get() = ReflectionHelpers.getField(session, "mCbStub")

    companion object {
        private val sessions = mutableListOf<PhoneMediaSession>()

        // lastOrNull picks the newest session with that token; null if no shadowed session has it.
        fun of(token: MediaSession.Token) = sessions.lastOrNull { it.session.sessionToken == token }
    }
}

@Implements(MediaController::class)
class PhoneMediaController : ShadowMediaController() {
    @RealObject private lateinit var controller: MediaController

    /**
     * A new controller knows its session's metadata, and what it sends reaches the session's
     * callback as the system's session record hands it on: `play(package)` as `onPlay(package,
     * pid, uid)`, `sendCommand(...)` as `onCommand(...)`, and so on.
     */
    @Implementation
    override fun __constructor__(context: Context, token: MediaSession.Token) {
        super.__constructor__(context, token)
        controllers += this
        // A controller made after the session set its metadata starts with that metadata; a
        // missing session leaves it unset.
        PhoneMediaSession.of(token)?.let { setMetadata(it.metadata) }
        // The original binder is kept for calls that have no callback counterpart.
        val system = ReflectionHelpers.getField<ISessionController>(controller, "mSessionBinder")
        ReflectionHelpers.setField(controller, "mSessionBinder", Proxy.newProxyInstance(ISessionController::class.java.classLoader, arrayOf(ISessionController::class.java)) { _, method, args ->
            val name = "on" + method.name.removePrefix("send").replaceFirstChar { it.uppercase() }
            // The callback takes the caller's package, then pid and uid, then the rest, so it has
            // exactly two more parameters than the controller call.
            val heard = ISessionCallback::class.java.methods.firstOrNull { it.name == name && it.parameterCount == (args?.size ?: 0) + 2 }
            val session = PhoneMediaSession.of(token)
            // With no matching callback, or no session for the token, the call goes to the
            // original binder unchanged.
            if (heard == null || session == null) method.invoke(system, *(args ?: emptyArray()))
            else heard.invoke(session.callback, args!![0], Process.myPid(), Process.myUid(), *args.drop(1).toTypedArray())
        })
    }

    companion object {
        private val controllers = mutableListOf<PhoneMediaController>()

        /**
         * Every controller for the token, in creation order; none gives an empty list.
         */
        fun of(token: MediaSession.Token) = controllers.filter { it.controller.sessionToken == token }
    }
}
