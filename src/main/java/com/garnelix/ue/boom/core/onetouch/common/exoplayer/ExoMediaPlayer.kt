package com.garnelix.ue.boom.core.onetouch.common.exoplayer

import android.content.Context
import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlin.math.max
import kotlin.math.min
import timber.log.Timber

/**
 * Wraps ExoPlayer behind IExoMusicPlayer and turns its state callbacks into prepared, completion,
 * buffering and error listeners.
 */
class ExoMediaPlayer(private val context: Context) : IExoMusicPlayer, Player.Listener {
    private val mediaDataSourceFactory: DataSource.Factory
    private val exoPlayer: ExoPlayer
    private val mainHandler: Handler
    private var onCompletionListener: (() -> Unit)? = null
    private var onPreparedListener: (() -> Unit)? = null
    private var onBufferingStateChangeListener: IExoMusicPlayer.OnBufferingStateChangeListener? =
        null
    private var onErrorListener: ((Exception) -> Unit)? = null
    /**
     * Tracks the caller's pause intent separately from playWhenReady; onPlayerStateChanged uses it
     * to tell a fresh prepare from a user pause.
     */
    private var paused: Boolean = true
    /**
     * Last state seen by onPlayerStateChanged, kept so buffering end can be detected on the next
     * transition.
     */
    private var currentPlaybackState: Int = Player.STATE_IDLE
    /**
     * Set by setDataSource and consumed by prepareAsync; null until a source has been set.
     */
    private var mediaSource: MediaSource? = null

    override fun isPaused(): Boolean = paused

    override fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    override val currentPosition: Long get() = exoPlayer.currentPosition

    /**
     * Returns the duration of the current content (in milliseconds), or 0 if
     * the duration is not known.
     *
     */
    fun getDuration(): Int = if (exoPlayer.duration == C.TIME_UNSET) {
        0
    } else {
        exoPlayer.duration.toInt()
    }


    /**
     * Returns whether playback is currently running.
     *
     */
    override fun isPlaying(): Boolean =
        exoPlayer.playWhenReady && exoPlayer.getPlaybackState() == Player.STATE_READY

    /**
     * Delegates to ExoPlayer, which uses this limit to decide between restarting the item and
     * going to the previous one.
     */
    val maxSeekToPreviousPosition get() = exoPlayer.maxSeekToPreviousPosition

    private fun buildDataSourceFactory(userAgent: String): DataSource.Factory {
        // DefaultDataSource handles local and content URIs itself and passes http(s) to the HTTP
        // factory; cross-protocol redirects let an http URL redirect to https and back.
        return DefaultDataSource.Factory(
            context,
            DefaultHttpDataSource.Factory()
                .setUserAgent(userAgent)
                .setConnectTimeoutMs(CONNECT_TIMEOUT_MILLIS)
                .setReadTimeoutMs(READ_TIMEOUT_MILLIS)
                .setAllowCrossProtocolRedirects(true)
        )
    }

    private fun resetPauseState() {
        setPaused(false)
    }

    /**
     * Starts or resumes playback. If playback had previously been paused,
     * playback will continue from where it was paused.
     *
     */
    override fun start() {
        resetPauseState()
        exoPlayer.playWhenReady = true
    }

    /**
     * Stops playback.
     *
     */
    override fun stop() {
        resetPauseState()
        exoPlayer.stop()
    }

    /**
     * Pauses playback. Call start() to resume.
     *
     */
    override fun pause() {
        setPaused(true)
        exoPlayer.playWhenReady = false
    }

    /**
     * Seeks to specified time position.
     *
     * @param offset the offset in milliseconds from the start to seek to
     */
    override fun seekTo(offset: Int) {
        // With unknown duration, any offset becomes a seek to 0.
        var toSeek = 0L

        if (exoPlayer.duration != C.TIME_UNSET) {
            // Clamps into [0, duration]; for example offset -500 becomes 0 and 90000 on a 60000 ms
            // track becomes 60000.
            toSeek = min(max(0, offset), getDuration()).toLong()
        }

        exoPlayer.seekTo(toSeek)
    }

    /**
     * Sets the media source for playback. Function [prepareAsync] should be called after that.
     *
     * @param url the path of the file, or the URL of the stream you want to play
     * @param onDataSourceSetListener called when the data source is set
     */
    override fun setDataSource(url: String, onDataSourceSetListener: () -> Unit) {
        Timber.d("set data source: $url")
        // Rewinds before the new source is built so the next prepare starts from the beginning.
        exoPlayer.seekTo(0)
        when {
            isHls(url) -> {
                Timber.d("it is hls url: ")
                loadPlaylist(url, onDataSourceSetListener)
            }
            else -> {
                Timber.d("create renderer")
                createDefaultDataSource(url)
                onDataSourceSetListener()
            }
        }
    }

    private fun loadPlaylist(url: String, onDataSourceSetListener: () -> Unit) {
        val uri = Uri.parse(url)

        mediaSource = HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
        onDataSourceSetListener()
    }

    private fun createDefaultDataSource(url: String) {
        val uri = Uri.parse(url)
        mediaSource = ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri))
    }

    private fun isHls(url: String): Boolean {
        // A substring test, so the marker anywhere in the URL, including the query, selects the
        // HLS source.
        return url.contains(M3U8_SUFFIX)
    }

    /**
     * Prepares the player for playback, asynchronously. After setting the source,
     * you should call [prepareAsync].
     *
     * @param resetPosition true when player should reset its position and state, false otherwise
     */
    override fun prepareAsync(resetPosition: Boolean) {
        // Does nothing when no source was set; with resetPosition false the player keeps its
        // position and state across the re-prepare.
        mediaSource?.let { exoPlayer.prepare(it, resetPosition, resetPosition) }
    }

    /**
     * Stops playback and seeks back to the start.
     *
     */
    override fun reset() {
        resetPauseState()
        exoPlayer.stop()
        exoPlayer.seekTo(0)
    }

    /**
     * Releases resources associated with this MediaPlayer object.
     * It is considered good practice to call this method when you're
     * done using the MediaPlayer.
     *
     */
    override fun release() {
        resetPauseState()
        exoPlayer.release()
        // The listener is removed after release, so no callbacks arrive once this method returns.
        exoPlayer.removeListener(this)
    }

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
    override fun setVolume(level: Float) {
        exoPlayer.volume = level
    }


    override fun setOnPreparedListener(onPrepared: () -> Unit) {
        this.onPreparedListener = onPrepared
    }

    override fun setOnCompletionListener(listener: () -> Unit) {
        onCompletionListener = listener
    }

    override fun setOnBufferingStateChangeListener(
        listener: IExoMusicPlayer.OnBufferingStateChangeListener
    ) {
        this.onBufferingStateChangeListener = listener
    }

    override fun setOnErrorListener(listener: (Exception) -> Unit) {
        this.onErrorListener = listener
    }

    ////////////////////////////////
    /////// from Exo Listeners
    ////////////////////////////////
    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        Timber.d("onTimelineChanged()")
    }

    override fun onTracksChanged(tracks: Tracks) {
        Timber.d("onTracksChanged()")
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        Timber.d("onLoadingChanged()")
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Timber.d("onPlayerStateChanged to ${getState(playbackState)}")
        // Buffering end fires on any transition out of buffering, including to idle or ended,
        // before the other callbacks.
        if (playbackState != Player.STATE_BUFFERING && currentPlaybackState == Player.STATE_BUFFERING) {
            onBufferingStateChangeListener?.onBufferingEnd()
        }
        // A ready state while playWhenReady is off and the caller has not paused counts as
        // prepared, so the owner can call start.
        if (!isPaused() && !playWhenReady && playbackState == Player.STATE_READY) {
            onPreparedListener?.invoke()
        } else if (playbackState == Player.STATE_ENDED) {
            // Completion fires on every transition into ended.
            if (onCompletionListener != null) onCompletionListener!!.invoke()
        } else if (playbackState == Player.STATE_BUFFERING) {
            onBufferingStateChangeListener?.onBufferingStart()
        }
        currentPlaybackState = playbackState
    }

    private fun getState(state: Int): String {
        return when (state) {
            Player.STATE_ENDED -> "STATE_ENDED"
            Player.STATE_READY -> "STATE_READY"
            Player.STATE_BUFFERING -> "STATE_BUFFERING"
            Player.STATE_IDLE -> "STATE_IDLE"
            else -> "NULL"
        }
    }

    /**
     * Maps socket timeouts and unrecognised formats to the interface error codes; the check order
     * means a timeout wins when both could match.
     */
    private fun getErrorCodeFromException(e: Exception): Int {
        return when {
            isSocketTimeoutException(e) -> {
                Timber.d(e, "ERROR_SOCKET_TIMEOUT")
                IExoMusicPlayer.ERROR_SOCKET_TIMEOUT
            }
            isInvalidContentTypeException(e) -> {
                Timber.d(e, "ERROR_INVALID_CONTENT_TYPE")
                IExoMusicPlayer.ERROR_INVALID_CONTENT_TYPE
            }
            else -> {
                Timber.d(e, "ERROR_UNKNOWN")
                IExoMusicPlayer.ERROR_UNKNOWN
            }
        }
    }

    private fun isInvalidContentTypeException(e: Exception): Boolean {
        return e is UnrecognizedInputFormatException || e.cause is UnrecognizedInputFormatException
    }

    private fun isSocketTimeoutException(e: Exception): Boolean {
        // Any SocketException except ConnectException counts as a timeout, checked both on the
        // exception and its direct cause.
        return (e is SocketTimeoutException
            || e.cause is SocketTimeoutException
            || e is SocketException && e !is ConnectException
            || e.cause is SocketException && e.cause !is ConnectException)
    }

    /**
     * Passes the raw PlaybackException; the error code mapping is not applied here.
     */
    override fun onPlayerError(error: PlaybackException) {
        Timber.d(error, "onPlayerError()")
        onErrorListener?.invoke(error)
    }

    companion object {
        private const val M3U8_SUFFIX = "m3u8"
        private val CONNECT_TIMEOUT_MILLIS = 10000
        private val READ_TIMEOUT_MILLIS = 16000

        // 120 s
        private const val MAX_BUFFER_MS = 1000 * 120
        // 60 s
        private const val MIN_BUFFER_MS = 1000 * 60
    }

    init {
        val userAgent = Util.getUserAgent(context, "ExoPlayerDemo")
        mediaDataSourceFactory = buildDataSourceFactory(userAgent)
        val trackSelector: TrackSelector = DefaultTrackSelector(context)
        // Buffers between 60 and 120 seconds; playback starts after 2.5 s buffered, or 5 s after a
        // rebuffer.
        val loadControl: LoadControl = DefaultLoadControl.Builder().setBufferDurationsMs(
            MIN_BUFFER_MS,
            MAX_BUFFER_MS, 2500, 5000
        ).build()

        exoPlayer = ExoPlayer.Builder(context).setLoadControl(loadControl)
            .setTrackSelector(trackSelector)
            .build()

        exoPlayer.addListener(this)

        resetPauseState()

        // The no-arg Handler binds to the looper of the constructing thread, which must therefore
        // have one.
        mainHandler = Handler()

        currentPlaybackState = Player.STATE_IDLE
    }
}
