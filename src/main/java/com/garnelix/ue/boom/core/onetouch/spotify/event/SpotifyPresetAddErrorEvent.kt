/*
 * Event object with no behaviour; it only carries why a preset add failed and where the add
 * started.
 */
package com.garnelix.ue.boom.core.onetouch.spotify.event

/**
 * Why the playing Spotify context was not added as a preset; byButtonsCombination tells an add
 * from the speaker's buttons apart from one made in the app.
 */
class SpotifyPresetAddErrorEvent(val errorType: ErrorType, val byButtonsCombination: Boolean) {
    /**
     * The three reasons an add can fail; nothing here maps them to codes or messages.
     */
    enum class ErrorType {
        ALREADY_EXIST,
        LIMIT_REACHED,
        UNSUPPORTED
    }
}
