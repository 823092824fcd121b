/*
 * Callback pair receiving a URL and token when playback starts or stops.
 */
package com.garnelix.ue.boom.core.onetouch.common.exoplayer

interface PlaybackObserver {
    fun onStart(url: String, token: String)

    fun onStop(url: String, token: String)
}
