package com.garnelix.ue.boom.core.onetouch.common.exoplayer

/**
 * Constants for android audio temp data
 */
object AudioConstants {
    /**
     * temp folder for saving audio data
     */
    const val TEMP_FOLDER = "logiAudioTemp"

    /**
     * temp file name for stored response data
     */
    const val RESPONSE_FILE_NAME = "tempAudioResponse"

    /**
     * mp3 file end
     */
    const val MP3_END = ".mp3"
}
