/*
 * Holds one track built from remote data and reports whether its audio link has expired.
 */
package com.garnelix.ue.boom.core.onetouch.amazon.model

import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.GeneralErrorReport
import com.garnelix.ue.boom.core.onetouch.amazon.model.remote.TrackDefinition
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class AZTrack(
    val title: String,
    val image: String,
    val artist: String,
    val duration: Int,
    val audio: TrackDefinition.Audio?,
    var playbackEventCollector: String?,
    var errorReport: GeneralErrorReport?,
    var isExplicit: Boolean = false,
) {

    // True when the audio link expires before now plus the track duration
    val isExpired: Boolean get() {
        // A null audio or a null expires value gives false; otherwise the parsed epoch
        // milliseconds are compared.
        return audio?.expires?.let { parseRfc3339(it) < (System.currentTimeMillis() + duration) } == true
    }

    private fun parseRfc3339(dateString: String): Long {
        // The pattern needs exactly three fraction digits and a literal Z, so any other form makes
        // parse throw a ParseException.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        // The zone is set to UTC because the quoted Z is matched as plain text and is not read as
        // a zone.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Upper-casing every z lets a lowercase zone letter match the pattern.
        val sanitizedString = dateString.replace('z', 'Z')
        return dateFormat.parse(sanitizedString).time
    }
}
