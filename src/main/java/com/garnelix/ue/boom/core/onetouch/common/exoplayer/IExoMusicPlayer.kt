package com.garnelix.ue.boom.core.onetouch.common.exoplayer

import java.io.IOException

/**
 * Control interface for internal players.
 */
interface IExoMusicPlayer {

    ////////////////////////////////
    ////// Public methods
    ////////////////////////////////
    /**
     * @return value from paused attribute
     */
    fun isPaused(): Boolean

    /**
     * Sets paused state to [paused] parameter
     *
     * @param paused value to set into paused param
     */
    fun setPaused(paused: Boolean)

    /**
     * Gets the current playback position.
     *
     * @return the current position in milliseconds
     */
    val currentPosition: Long

    /**
     * Returns whether music is currently playing.
     *
     * @return true if currently playing, false otherwise
     */
    fun isPlaying(): Boolean

    /**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused.
     *
     */
    fun start()

    /**
     * Stops playback.
     *
     */
    fun stop()

    /**
     * Pauses playback. Call start() to resume.
     *
     */
    fun pause()

    /**
     * Seeks to specified time position.
     *
     * @param offset the offset in milliseconds from the start to seek to
     */
    fun seekTo(offset: Int)

    /**
     * Set path for playback. Function [prepareAsync] should be called after that.
     *
     * @param url the path of the file, or the URL of the stream you want to play
     * @param onDataSourceSetListener called when the data source is set
     */
    @Throws(IllegalStateException::class, IOException::class)
    fun setDataSource(url: String, onDataSourceSetListener: () -> Unit)

    /**
     * Prepares the player for playback, asynchronously. After setting the source,
     * you should call [prepareAsync].
     *
     * @param resetPosition true when player should reset its position and state, false otherwise
     */
    @Throws(IllegalStateException::class)
    fun prepareAsync(resetPosition: Boolean = true)

    /**
     * Resets the MediaPlayer to its uninitialized state. After calling this
     * method, you will have to initialize it again by setting the
     * data source and calling prepareAsync().
     *
     */
    fun reset()

    /**
     * Releases resources associated with this MediaPlayer object.
     * It is considered good practice to call this method when you're
     * done using the MediaPlayer.
     *
     */
    fun release()

    /**
     * Sets the volume on this player.
     * This API is recommended for balancing the output of audio streams
     * within an application. Unless you are writing an application to
     * control user settings, this API should be used in preference to
     * [AudioManager.setStreamVolume] which
     * controls the volume setting for a particular stream type.
     *
     * @param level the volume level to set
     */
    fun setVolume(level: Float)

    /**
     * Register a callback to be invoked when the media source is ready for playback.
     *
     * @param onPrepared the callback that will be run
     */
    fun setOnPreparedListener(onPrepared: () -> Unit)

    /**
     * Register a callback to be invoked when the end of a media source has been reached during playback.
     *
     * @param listener the callback that will be run
     */
    fun setOnCompletionListener(listener: () -> Unit)

    /**
     * Register a callback to be invoked when buffering started or ended.
     *
     */
    fun setOnBufferingStateChangeListener(listener: OnBufferingStateChangeListener)

    /**
     * Register a callback to be invoked when an error has happened during an asynchronous operation.
     *
     */
    fun setOnErrorListener(listener: (Exception) -> Unit)

    ////////////////////////////////
    /////// Static values
    ////////////////////////////////
    companion object {
        /**
         * Generic and unknown error.
         */
        const val ERROR_UNKNOWN = 10

        /**
         * 1 Invalid content type, stream protocol mismatch or not supported content.
         */
        const val ERROR_INVALID_CONTENT_TYPE = 1

        /**
         * 2 Timeout from socket acknowledgement.
         */
        const val ERROR_SOCKET_TIMEOUT = 2
    }

    /**
     * Start and end come in pairs: end is sent only after a start was seen for the preceding
     * buffering state.
     */
    interface OnBufferingStateChangeListener {
        fun onBufferingStart()

        fun onBufferingEnd()
    }
}
