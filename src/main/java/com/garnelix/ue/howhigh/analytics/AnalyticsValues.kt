/*
 * Enums that pair each reported outcome or option with the exact string sent. Callers pass
 * sendData, or value for Flow, rather than the enum name, since spellings such as "not supported"
 * or "pop_up" differ from the constant names.
 */
package com.garnelix.ue.howhigh.analytics

class AnalyticsValues {

    enum class GeneralValues(val sendData: String) {
        Success("Success"),
        NotSupported("not supported")
    }

    enum class EventMagicButtonPress(val sendData: String) {
        Success("Success"),
        NotLoggedIn("not logged in"),
        NoPlaylist("no playlist"),
        NoInternet("no internet"),
    }

    enum class AdaptiveEQError(val sendData: String) {
        LowMicSignal("LowMicSignal"),
        HighNoise("HighNoise"),
    }

    enum class StandByChangedSource(val sendData: String) {
        Settings("settings"),
        Popup("pop_up")
    }

    enum class Flow(val value: String) {
        FIRST_LAUNCH("first launch"),
        SETTINGS("settings")
    }

    enum class MusicService(val sendData: String) {
        NotSet("Not set")
    }
}
