/*
 * Reports track playback start and stop events as JSON posts to a collector URL that the caller
 * supplies. Each public method passes a configuration lambda to sendEvent, which has buildJson
 * apply it to a fresh JsonEventModel and serialize the result. The network source and transfer
 * speed are read from the Context at build time, not from the model. The request goes through
 * AmazonRequestManager, and its response is discarded so callers only see completion or error.
 */
package com.garnelix.ue.boom.core.onetouch.amazon

import android.content.Context
import com.garnelix.ue.boom.core.getTransferSpeedBPS
import com.garnelix.ue.boom.core.isWifiNetworkAvailable
import io.reactivex.Completable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.json.JSONObject

class PlaybackEventReporter(private val requestManager: AmazonRequestManager, private val context: Context) {

    fun userSelectTrack(playbackEventCollectorUri: String): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.START
            reason = JsonEventModel.ReasonType.START_USER_SELECT_TRACK
            trackPosition = 0
        }
    }

    fun userSelectPlayable(playbackEventCollectorUri: String): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.START
            reason = JsonEventModel.ReasonType.START_USER_SELECT_PLAYABLE
            trackPosition = 0
            isDirectedPlay = true
        }
    }

    /**
     * trackPosition is not set here, so the event reports the model default of 0.
     */
    fun autoAdvanceTrack(playbackEventCollectorUri: String): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.START
            reason = JsonEventModel.ReasonType.START_AUTO_ADVANCE
            isDirectedPlay = false
        }
    }

    fun userAdvanceTrackStart(playbackEventCollectorUri: String): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.START
            reason = JsonEventModel.ReasonType.USER_ADVANCE
            trackPosition = 0L
            isDirectedPlay = true
        }
    }

    /**
     * STOP events carry the caller's position, unlike the START events above, which reset it to 0.
     */
    fun userAdvanceTrackStop(playbackEventCollectorUri: String, position: Long): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.STOP
            reason = JsonEventModel.ReasonType.USER_ADVANCE
            this.trackPosition = position
            isDirectedPlay = true
        }
    }

    fun trackFinish(playbackEventCollectorUri: String, position: Long): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.STOP
            reason = JsonEventModel.ReasonType.STOP_FINISH
            this.trackPosition = position
            isDirectedPlay = false
        }
    }

    fun pauseTrack(playbackEventCollectorUri: String, position: Long): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.STOP
            reason = JsonEventModel.ReasonType.STOP_USER_PAUSE
            this.trackPosition = position
            isDirectedPlay = true
        }
    }

    fun resumeTrack(playbackEventCollectorUri: String, position: Long): Completable {
        return sendEvent(playbackEventCollectorUri) {
            event = JsonEventModel.EventType.START
            reason = JsonEventModel.ReasonType.START_RESUME
            this.trackPosition = position
            isDirectedPlay = true
        }
    }

    private fun sendEvent(eventCollectorUrl: String, jsonBody: JsonEventModel.() -> Unit): Completable {
        // ignoreElement drops the response value, so the returned Completable only signals success
        // or failure of the post.
        return requestManager.post(eventCollectorUrl, 1) {
            addJSONObjectBody(buildJson(jsonBody))
        }.ignoreElement()
    }

    private fun buildJson(jsonBody: JsonEventModel.() -> Unit): JSONObject {
        // The model starts from its field defaults and the lambda overrides only what it assigns,
        // so any field not set falls back to those defaults.
        val jsonModel = JsonEventModel()
        jsonModel.jsonBody()
        return JSONObject().apply {
            put("event", jsonModel.event.text)
            put("reason", jsonModel.reason.text)
            put("wallClockTime", jsonModel.wallClockTime)
            put("trackPosition", jsonModel.trackPosition)
            // The key is added only when playbackDelay is non-null, and no method here assigns it,
            // so these events omit the key.
            jsonModel.playbackDelay?.let {
                put("playbackDelay", it)
            }
            put("isDirectedPlay", jsonModel.isDirectedPlay)
            put("isShufflePlay", jsonModel.isShufflePlay)

            put("cacheHitStatus", jsonModel.cacheHitStatus)
            // The model's source field is not used; the value is chosen per event as wifi when a
            // Wi-Fi network is available, otherwise wired, so unknown is never sent.
            put("source", if (context.isWifiNetworkAvailable()) JsonEventModel.SourceType.WIFI.text else JsonEventModel.SourceType.WIRED.text)
            // This speed is read from the Context, not from the model's transferSpeedBPS field.
            put("transferSpeedBPS", context.getTransferSpeedBPS())
            put("rebufferCount", jsonModel.rebufferCount)
        }
    }

    /**
     * Mutable holder whose defaults describe a finished STOP event, and which the reporter's
     * lambdas adjust before serialization.
     */
    class JsonEventModel {
        var event: EventType = EventType.STOP
        var reason: ReasonType = ReasonType.STOP_FINISH
        /**
         * The timestamp is taken when the model is constructed inside buildJson, so it reflects
         * build time rather than when the post is sent.
         */
        var wallClockTime: String = getWallClockTime(Date())
        var trackPosition: Long = 0
        var playbackDelay: Long? = null
        var isDirectedPlay: Boolean = false
        var isShufflePlay: Boolean = false
        var cacheHitStatus: Boolean = true
        var source: SourceType = SourceType.WIFI
        var transferSpeedBPS: Long = 0
        var rebufferCount: Long = 0

        private fun getWallClockTime(date: Date): String {
            // The format has no milliseconds or zone suffix, so the UTC zone is implied only by
            // the setting below; Locale.US keeps the digits ASCII.
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            df.timeZone = TimeZone.getTimeZone("UTC")
            return df.format(date)
        }

        /**
         * The text values are what goes on the wire, so renaming the constants is safe but
         * changing text alters the payload.
         */
        enum class EventType(val text: String) {
            START("start"), STOP("stop")
        }

        enum class ReasonType(val text: String) {
            START_USER_SELECT_TRACK("userSelectTrack"),
            START_USER_SELECT_PLAYABLE("userSelectPlayable"),
            START_AUTO_ADVANCE("autoAdvance"),
            USER_ADVANCE("userAdvance"),
            USER_ADVANCE_BACKWARD("userAdvanceBackward"),
            USER_SEEK("userSeek"),
            START_RESUME("resume"),
            BUFFER_UNDERFLOW("bufferUnderflow"),
            STOP_FINISH("finish"),
            STOP_USER_PAUSE("userPause"),
            STOP_USER_STOP("userStop"),
            STOP_USER_INACTIVE("userInactive"),
            STOP_SYSTEM_PAUSE("systemPause"),
            STOP_SYSTEM_STOP("systemStop"),
            STOP_ERROR("error")
        }

        enum class SourceType(val text: String) {
            WIFI("wifi"),
            WIRED("wired"),
            UNKNOWN("unknown")
        }
    }
}
