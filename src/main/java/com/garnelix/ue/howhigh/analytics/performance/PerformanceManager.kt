/*
 * Single app-wide entry point that forwards performance events to every registered Performance
 * client, in the order they were added. Each timed step has a start and a stop function that pass
 * the same TraceName id. Each start adds the speaker type attribute, falling back to "Unknown"
 * when the type is null. A client must be added before a start call to receive it, and a client
 * registered later only gets the calls made after it joins. The receiver-connected pair also
 * passes the receiver address as the trace key, so several receivers can be timed at once.
 */
package com.garnelix.ue.howhigh.analytics.performance

object PerformanceManager {

    private const val UNKNOWN_SPEAKER_TYPE = "Unknown"

    /**
     * The list is not deduplicated, so a client added twice receives every call twice.
     */
    private val clients = ArrayList<Performance>()

    fun addPerformanceClient(performance: Performance) {
        clients.add(performance)
    }

    /**
     * Only changes the flag on clients already added. Clients added later keep whatever their own
     * setup chose; FirebasePerformance, for example, takes the flag from its constructor.
     */
    fun enablePerformanceCollection(enable: Boolean) {
        clients.forEach { it.enablePerformanceCollection(enable) }
    }

    /**
     * These functions use an expression body over forEach, so they return Unit. With no clients
     * registered they do nothing.
     */
    fun startAppLaunchTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.APP_LAUNCH.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopAppLaunchTrace() =
        clients.forEach { it.stopTrace(TraceName.APP_LAUNCH.id) }


    fun startOtaDurationTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.OTA_DURATION.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopOtaDurationTrace() =
        clients.forEach { it.stopTrace(TraceName.OTA_DURATION.id) }


    fun startXupReceiversLocatedTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.XUP_RECEIVERS_LOCATED.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopXupReceiversLocatedTrace() =
        clients.forEach { it.stopTrace(TraceName.XUP_RECEIVERS_LOCATED.id) }

    /**
     * The address becomes the trace key, so stopXupReceiverConnectedTrace must be given the same
     * address string to end this trace.
     */
    fun startXupReceiverConnectedTrace(address: String, speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.XUP_RECEIVER_CONNECTED.id,
                address,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopXupReceiverConnectedTrace(address: String) =
        clients.forEach { it.stopTrace(TraceName.XUP_RECEIVER_CONNECTED.id, address) }

    fun startSettingsFetchedTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.SETTINGS_FETCHED.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopSettingsFetchedTrace() =
        clients.forEach { it.stopTrace(TraceName.SETTINGS_FETCHED.id) }

    fun startEqPresetSetTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.EQ_PRESET_SET.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopEqPresetSetTrace() =
        clients.forEach { it.stopTrace(TraceName.EQ_PRESET_SET.id) }

    fun startHomeToSpeakerSelectionTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.HOME_TO_SPEAKER_SELECTION.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopHomeToSpeakerSelectionTrace() =
        clients.forEach { it.stopTrace(TraceName.HOME_TO_SPEAKER_SELECTION.id) }

    fun startSpeakerSelectionToHomeTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.SPEAKER_SELECTION_TO_HOME.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopSpeakerSelectionToHomeTrace() =
        clients.forEach { it.stopTrace(TraceName.SPEAKER_SELECTION_TO_HOME.id) }

    fun startLaunchMusicPresetsTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.LAUNCH_MUSIC_PRESETS.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopLaunchMusicPresetsTrace() =
        clients.forEach { it.stopTrace(TraceName.LAUNCH_MUSIC_PRESETS.id) }

    /**
     * This uses a trace id separate from startLaunchMusicPresetsTrace, so both traces can run
     * together without one stopping the other.
     */
    fun startLaunchMusicPresetsMbTrace(speakerType: String?) =
        clients.forEach {
            it.startTrace(
                TraceName.LAUNCH_MUSIC_PRESETS_MB.id,
                Attribute.SPEAKER_TYPE.id to (speakerType ?: UNKNOWN_SPEAKER_TYPE)
            )
        }

    fun stopLaunchMusicPresetsMbTrace() =
        clients.forEach { it.stopTrace(TraceName.LAUNCH_MUSIC_PRESETS_MB.id) }
}
