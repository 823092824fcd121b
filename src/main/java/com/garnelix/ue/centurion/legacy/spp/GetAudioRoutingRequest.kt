/*
 * Declares the audio routing query, which pairs QueryAudioRouting with ReturnAudioRouting and
 * decodes through AudioRoutingParser; unlike the alarm queries, it sets no data or check rule.
 */
package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.devicedata.AudioRouting
import com.garnelix.ue.centurion.legacy.dsl.CenturionGetRequestDSL
import com.garnelix.ue.centurion.legacy.spp.centurion.CenturionCommand

internal val GetAudioRoutingRequest: CenturionGetRequestDSL<AudioRouting>.() -> Unit = {
    command = CenturionCommand.QueryAudioRouting
    result = CenturionCommand.ReturnAudioRouting
    parser = AudioRoutingParser
}
