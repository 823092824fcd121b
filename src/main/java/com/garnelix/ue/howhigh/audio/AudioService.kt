/*
 * Runs the media browser service that plays music presets on a connected speaker and reacts to the
 * speaker's magic button, notification buttons, headset media buttons, noisy-audio broadcasts,
 * network changes and audio focus. The companion helpers start the service with a
 * MusicServiceAction extra, and onStartCommand passes that to handleCommand, which moves the
 * service between a foreground state with controls and a background state with a simple
 * notification. Event-bus and OneTouchMusic streams replace presetList, and its setter points the
 * injected PresetPlayer at a valid preset. The player's state listener then drives the session
 * playback state, the session metadata and the notification, which processNotification posts with
 * throttling. onCreate must create the media session before presetList is first assigned, because
 * the setter and the metadata helpers write to the session only through null-safe calls.
 */
package com.garnelix.ue.howhigh.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.KeyEvent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.media.MediaBrowserServiceCompat
import androidx.media.session.MediaButtonReceiver
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.garnelix.ue.boom.core.isInternetAvailable
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.OneTouchMusic
import com.garnelix.ue.boom.core.onetouch.common.PromptPlayer
import com.garnelix.ue.boom.core.onetouch.common.model.MediaMetadata
import com.garnelix.ue.boom.core.onetouch.common.model.PlaybackState
import com.garnelix.ue.boom.core.onetouch.common.model.Preset
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerErrorListener
import com.garnelix.ue.boom.core.onetouch.common.player.OnPresetPlayerStateChangeListener
import com.garnelix.ue.boom.core.onetouch.common.player.PresetPlayer
import com.garnelix.ue.boom.core.safeStartForeground
import com.garnelix.ue.boom.core.safeStartForegroundService
import com.garnelix.ue.boom.core.safeStartService
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.DeviceManager
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.legacy.ILegacyDevice
import com.garnelix.ue.centurion.utils.TAG
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import com.garnelix.ue.centurion.utils.observeOnMainThread
import com.garnelix.ue.howhigh.R
import com.garnelix.ue.howhigh.activities.MainActivity
import com.garnelix.ue.howhigh.analytics.AnalyticsManager
import com.garnelix.ue.howhigh.analytics.AnalyticsValues
import com.garnelix.ue.howhigh.analytics.performance.PerformanceManager
import com.garnelix.ue.howhigh.events.AppEventBus
import com.garnelix.ue.howhigh.events.event.AudioServiceEndedEvent
import com.garnelix.ue.howhigh.events.event.AudioServiceStartedEvent
import com.garnelix.ue.howhigh.events.event.MagicButtonAppEvent
import com.garnelix.ue.howhigh.utils.isServiceRunning
import com.garnelix.ue.howhigh.utils.stopDeviceBlink
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject
import timber.log.Timber

/**
 * onCompletion is empty, so the end of a track is handled by the player's PLAYBACK_COMPLETED state
 * in setPlayerListeners, not by this MediaPlayer callback.
 */
class AudioService : MediaBrowserServiceCompat(), MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    companion object {

        /**
         * Each channel ID is also passed as the channel's name, so users see this text in the
         * system notification settings.
         */
        private const val NOTIFICATION_CHANNEL_ID = "HowHigh Playback"
        private const val NOTIFICATION_NO_PLAYLISTS_CHANNEL_ID = "HowHigh No Playlists"

        /**
         * These actions are sent by the notification buttons' pending intents and caught by
         * broadcastReceiver, which forwards them to the media session's transport controls.
         */
        const val ACTION_PLAY = "com.garnelix.ue.howhigh.ACTION_PLAY"
        const val ACTION_PAUSE = "com.garnelix.ue.howhigh.ACTION_PAUSE"
        const val ACTION_SKIP_TO_NEXT = "com.garnelix.ue.howhigh.ACTION_SKIP_TO_NEXT"
        const val ACTION_SKIP_TO_PREV = "com.garnelix.ue.howhigh.ACTION_SKIP_TO_PREV"

        /**
         * These extras are written by the companion helpers and read back in handleCommand. The
         * action and service type are Serializable enums, the magic-button flag is a Boolean and
         * the address is a nullable String.
         */
        private const val MUSIC_SERVICE_BUNDLE_KEY = "music_service_bundle_key"
        private const val MUSIC_SERVICE_ACTION_BUNDLE_KEY = "music_service_status_bundle_key"
        private const val HANDLE_MAGIC_BUTTON_BUNDLE_KEY = "handle_magic_button_bundle_key"
        private const val MAGIC_BUTTON_ADDRESS_BUNDLE_KEY = "magic_button_address_bundle_key"

        /**
         * Window in milliseconds after recheckMagicStatus queries the device. For example, with a
         * check at time T, a magic-button event at T+3000 gives 3000, which is not above 5000, so
         * the blink is only stopped; the status query answers that press itself.
         */
        private const val STATUS_CHECK_TIMEOUT = 5000L

        private const val REQUEST_CODE = 12345

        /**
         * String.hashCode is fixed for a given string, so the ID stays the same across runs. The
         * fake, playback and simple notifications all use this one ID, so each replaces the one
         * shown before it.
         */
        private val NOTIFICATION_ID = NOTIFICATION_CHANNEL_ID.hashCode()
        private val NOTIFICATION_NO_PLAYLISTS_ID = NOTIFICATION_NO_PLAYLISTS_CHANNEL_ID.hashCode()

        /**
         * Every companion helper checks this first, so start helpers do nothing while the service
         * runs and stop or move helpers do nothing while it doesn't.
         */
        fun isRunning(context: Context) = context.isServiceRunning(AudioService::class.java)

        /**
         * Sent as a Serializable extra. handleCommand compares it by equality, so a missing or
         * unknown extra leads to no action.
         */
        enum class MusicServiceAction {
            START,
            STOP,
            START_FOREGROUND,
            STOP_FOREGROUND,
            MOVE_TO_FOREGROUND
        }

        /**
         * This helper never starts a stopped service. It only sends MOVE_TO_FOREGROUND to a
         * running instance, which ignores it if isOnForeground is already true.
         */
        fun moveToForeground(context: Context) {
            if (isRunning(context)) {
                Timber.d("Move service to foreground")

                safeStartService(context, Intent(context, AudioService::class.java).apply {
                    putExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY, MusicServiceAction.MOVE_TO_FOREGROUND)
                })
            }
        }

        /**
         * Sends STOP_FOREGROUND. The running service then pauses active playback, unregisters its
         * callbacks and falls back to the simple notification.
         */
        fun stopForegroundService(context: Context) {
            if (isRunning(context)) {
                safeStartService(context, Intent(context, AudioService::class.java).apply {
                    putExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY, MusicServiceAction.STOP_FOREGROUND)
                })
            }
        }

        /**
         * onFail is passed on to safeStartService. A null address is allowed; stopDeviceBlink and
         * playVoicePrompt then fall back to the first connected SPP device.
         */
        fun startBackgroundService(context: Context,
                                   handleMagicButton: Boolean,
                                   address: String?,
                                   onFail: () -> Unit = {}) {
            if (!isRunning(context)) {
                Timber.d("start background service. Need to handle MB: $handleMagicButton, address: $address")
                safeStartService(context, Intent(context, AudioService::class.java).apply {
                    putExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY, MusicServiceAction.START)
                    putExtra(HANDLE_MAGIC_BUTTON_BUNDLE_KEY, handleMagicButton)
                    putExtra(MAGIC_BUTTON_ADDRESS_BUNDLE_KEY, address)
                }, onFail)
            } else {
                Timber.d("Service already running")
            }
        }

        /**
         * Because this goes through safeStartForegroundService, the service has to call
         * startForeground soon after. START_FOREGROUND does this through showNotification and
         * processNotification, and onCreate's no-device path does it through showFakeNotification.
         */
        fun startForegroundService(service: MusicServiceType, context: Context) {
            if (!isRunning(context)) {
                Timber.d("start foreground service for ${service.name}")
                safeStartForegroundService(context, Intent(context, AudioService::class.java).apply {
                    putExtra(MUSIC_SERVICE_BUNDLE_KEY, service)
                    putExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY, MusicServiceAction.START_FOREGROUND)
                })
            } else {
                Timber.d("Service already running for ${service.name}")
            }
        }

        /**
         * The service type is read in handleCommand only for logging, so STOP is handled the same
         * way as with the overload below.
         */
        fun stopBackgroundService(service: MusicServiceType, context: Context) {
            Timber.d("stop service for ${service.name}")
            if (isRunning(context)) {
                // Stopping for a named service is delivered through a plain start, like the
                // other stop.
                safeStartService(context, Intent(context, AudioService::class.java).apply {
                    putExtra(MUSIC_SERVICE_BUNDLE_KEY, service)
                    putExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY, MusicServiceAction.STOP)
                })
            }
        }

        /**
         * Unlike the service-typed overload, this one posts AudioServiceEndedEvent before
         * delivering STOP, so listeners hear about it before the service has actually stopped.
         */
        fun stopBackgroundService(context: Context) {
            Timber.d("stop service")
            if (isRunning(context)) {
                AppEventBus.post(AudioServiceEndedEvent())
                safeStartService(context, Intent(context, AudioService::class.java).apply {
                    putExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY, MusicServiceAction.STOP)
                })
            }
        }
    }

    /**
     * Stays null if initMediaSession returns early because baseContext is null. Every use goes
     * through ?., so metadata, state and controls are then skipped without an error.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * Set only when a transient focus loss paused playback. This way a later focus gain resumes
     * only that pause and never a pause the user chose.
     */
    private var isPausedTransient = false
    /**
     * True after START_FOREGROUND or MOVE_TO_FOREGROUND and false after START or STOP_FOREGROUND.
     * MOVE_TO_FOREGROUND uses it to skip re-registering when already in front.
     */
    private var isOnForeground: Boolean = false
    private var mainHandler: Handler? = null
    /**
     * Always holds the most recently built notification. processNotification compares it with the
     * one it just posted to find out whether a newer one arrived during the 300 ms wait.
     */
    private var currentNotification: Notification? = null
    /**
     * True while a post and its 300 ms wait are in progress. showNotification then only stores
     * currentNotification and leaves posting to the running chain.
     */
    private var notificationProcessing = false
    private val oneTouchMusic: OneTouchMusic by inject()
    internal val promptPlayer: PromptPlayer by inject()
    private val deviceManager: DeviceManager by inject()
    private val player: PresetPlayer by inject()
    /**
     * Starts at 0, so before any status check the first magic-button event always passes the
     * timeout test, because the current time minus 0 exceeds 5000.
     */
    private var statusCheckTime = 0L
    /**
     * The setter re-targets the player whenever the list changes. It reads currentPreset after
     * storing the field, so the lookup already uses the new list.
     */
    private var presetList: List<Preset> = emptyList()
        set(value) {
            field = value
            // No preset in the new list matches the player's current ID and service. An active
            // player that needs focus is stopped, because its preset is gone.
            if (currentPreset == null) {
                if (player.state.isActive && player.requireFocus()) {
                    player.stop()
                }
                // For example, with a non-empty list, a player that needs no focus and a non-blank
                // current ID, nothing changes here. Otherwise the first preset is selected and
                // shown as track 0 of 1.
                if (presetList.isNotEmpty() && (player.requireFocus() || player.currentPresetId.isBlank())) {
                    player.currentPresetId = presetList.first().id
                    updatePlaybackMetadataForFirstPreset(presetList.first())
                } else if (presetList.isEmpty()) {
                    // With an empty list the ID is cleared. Metadata and player are reset only if
                    // the player is not PLAYING, so audio that is already playing keeps going.
                    player.currentPresetId = ""
                    if (player.state != PlaybackState.PLAYING) {
                        clearMetadata()
                        player.reset()
                    }
                }
            } else if (player.state == PlaybackState.STARTED) {
                currentPreset?.let { updatePlaybackMetadataForFirstPreset(it) }
                showNotification(player.state)
            }
        }
    private var eventSubscriptions = CompositeDisposable()
    internal var subscriptions = CompositeDisposable()
    /**
     * Picks the first connected device using an SPP connection, or null. onCreate stops the
     * service when this is null, and the blink and prompt helpers fall back to it.
     */
    private val connectedPlaybackDevice get() = deviceManager.connectedDevices.firstOrNull { it.connectionType == ConnectionType.SPP }
    /**
     * The match needs both the ID and the player's service, so a preset with the same ID under
     * another music service does not count as current.
     */
    private val currentPreset get() = presetList.firstOrNull { it.id == player.currentPresetId && it.serviceType == player.service }
    /**
     * Decoded once on first use. It is the artwork fallback whenever checkAssetCached finds no
     * cached image.
     */
    private val appBitmap: Bitmap by lazy { BitmapFactory.decodeResource(resources, R.mipmap.ic_app) }

    private val connectivityManager by lazy {
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Forwards network loss and availability to the player on the main thread through mainHandler.
     * While mainHandler is still null, the ?. call drops the event.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onLost(network: Network) {
            super.onLost(network)
            mainHandler?.post {
                player.onNetworkLost()
            }
        }

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            mainHandler?.post {
                player.onNetworkAvailable()
            }
        }
    }

    /**
     * Holds the ID of a preset started by the magic button. The state listener stops the launch
     * performance trace when that ID reaches PLAYING and then clears it.
     */
    private var presetIdStartedByMB: String = ""

    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Fired when audio output is about to switch to the phone speaker, for example
                // when headphones are unplugged; active playback is paused then.
                AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                    Timber.d("ACTION_AUDIO_BECOMING_NOISY fired")
                    //If music is only started or stopped - ignore event from system
                    if (player.state != PlaybackState.STARTED && player.state != PlaybackState.STOPPED) {
                        pause()
                    }
                }
                // Notification buttons go through the session's transport controls, so they reach
                // mediaSessionCallback exactly like system and headset controls do.
                ACTION_PLAY -> mediaSession?.controller?.transportControls?.play()
                ACTION_PAUSE -> mediaSession?.controller?.transportControls?.pause()
                ACTION_SKIP_TO_NEXT -> mediaSession?.controller?.transportControls?.skipToNext()
                ACTION_SKIP_TO_PREV -> mediaSession?.controller?.transportControls?.skipToPrevious()
            }
        }
    }

    private val mediaSessionCallback = object : MediaSessionCompat.Callback() {

        // Next and previous are handled here on key-down and return true. Every other key, and the
        // key-up events, fall through to the default handling, which calls onPlay, onPause and the
        // other callbacks.
        override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
            mediaButtonEvent?.let {
                val event = it.getParcelableExtra(Intent.EXTRA_KEY_EVENT) as KeyEvent?
                if (event != null && event.action == KeyEvent.ACTION_DOWN) {
                    if (event.keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
                        onSkipToNext()
                        return true
                    } else if (event.keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
                        onSkipToPrevious()
                        return true
                    }
                }
            }
            return super.onMediaButtonEvent(mediaButtonEvent)
        }

        override fun onPlay() {
            super.onPlay()
            play()
        }

        override fun onPause() {
            super.onPause()
            pause()
        }

        override fun onStop() {
            super.onStop()
            stop()
        }

        override fun onSkipToNext() {
            super.onSkipToNext()
            skip()
        }

        override fun onSkipToPrevious() {
            super.onSkipToPrevious()
            skipToPrevious()
        }

        override fun onSeekTo(pos: Long) {
            super.onSeekTo(pos)
            player.seekTo(pos)
        }

        // Looks the ID up in the current presetList only. An unknown ID is logged as a warning and
        // nothing plays.
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            super.onPlayFromMediaId(mediaId, extras)
            val preset = presetList.firstOrNull { it.id == mediaId }
            preset?.let {
                Timber.d("Play media by id($mediaId). $it")
                playPreset(it)
            } ?: Timber.w("Play media by id($mediaId). Preset not existing")
        }

    }

    private val mediaControllerCallback = object : MediaControllerCompat.Callback() {

        // From Android 13 on, the notification is rebuilt here when metadata changes. Older
        // versions rebuild it from the player state listener instead.
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            super.onMetadataChanged(metadata)
            if (player.state.isActive) {
                Timber.d("Metadata changed. Update notification")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    showNotification(player.state)
                }
            } else {
                Timber.d("Metadata changed. Ignore it")
            }

        }

    }

    /**
     * All four broadcast intents share REQUEST_CODE but use different actions. Actions are part of
     * intent equality, so they stay four separate PendingIntents.
     */
    private val playIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
                this, REQUEST_CODE,
                Intent(ACTION_PLAY), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
    private val pauseIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
                this, REQUEST_CODE, Intent(ACTION_PAUSE),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
    private val skipToNextIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
                this, REQUEST_CODE, Intent(ACTION_SKIP_TO_NEXT),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
    private val skipToPrevIntent: PendingIntent by lazy {
        PendingIntent.getBroadcast(
                this, REQUEST_CODE, Intent(ACTION_SKIP_TO_PREV),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The player listeners are set first so that no state change during setup is missed. The stale
     * notification is cancelled and the channel created before anything is posted.
     */
    override fun onCreate() {
        super.onCreate()
        setPlayerListeners()
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        buildNotificationChannel()
        initMediaSession()
        // The assignment runs the presetList setter. It must come after initMediaSession, or the
        // metadata it writes would go to a null session.
        presetList = oneTouchMusic.currentServicePresetList
        // Without an SPP speaker there is nothing to play to. A foreground notification is still
        // posted, then the service stops at once.
        if (connectedPlaybackDevice == null) {
            Timber.e("There is no SPP device. Service shouldn't be started!")
            showFakeNotification()
            safeStop()
            return
        }
        Timber.d("Start Audio service")
        // Subscriptions and callbacks are set up only when a device exists. The device is handed
        // on so that unplayable-preset prompts stop that device's blink.
        subscribeToEvents(connectedPlaybackDevice!!)
        player.reset()
        registerCallbacks()
        // Asks the device whether the magic button was already pressed, so a press that started
        // the service is handled once setup is done.
        recheckMagicStatus()
        AppEventBus.post(AudioServiceStartedEvent())
        // Created last. Network callbacks registered a few lines earlier find it null until this
        // line runs.
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Posts a minimal, minimum-priority notification and enters the foreground. This meets the
     * foreground-start rule even on the path where the service stops right away.
     */
    private fun showFakeNotification() {
        Timber.d("Show fake notification")
        val notification = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
            setSmallIcon(R.drawable.ic_status_bar)
            setPriority(NotificationCompat.PRIORITY_MIN)
        }.build()
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
        safeStartForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
    }

    /**
     * Focus is abandoned and the player released before the session is released. The notification
     * is hidden and streams and player listeners are dropped last, so no callback reaches a
     * torn-down service.
     */
    override fun onDestroy() {
        Timber.d("Destroy Audio service")
        abandonAudioFocus()
        reset()
        mediaSession?.release()
        clearMetadata()
        hideNotification()
        eventSubscriptions.dispose()
        subscriptions.dispose()
        removePlayerListeners()
        super.onDestroy()
    }

    /**
     * Guards against double subscription. If eventSubscriptions already holds disposables, a
     * second call, for example from MOVE_TO_FOREGROUND, returns without adding duplicates.
     */
    private fun subscribeToEvents(device: Device) {
        Timber.d("Subscribe to eventbus")
        if (eventSubscriptions.size() != 0) return
        eventSubscriptions = CompositeDisposable().apply {
            addAll(
                    AppEventBus.listen(MagicButtonAppEvent::class.java)
                            .observeOnMainThread()
                            .subscribe {
                                // Events inside the STATUS_CHECK_TIMEOUT window only stop the
                                // blink, because recheckMagicStatus already handles a pending
                                // press. Later events run the full magic-button logic.
                                if (System.currentTimeMillis() - statusCheckTime > STATUS_CHECK_TIMEOUT) {
                                    Timber.d("MagicButtonPressed event for device: ${it.device.address}")
                                    onMagicButtonPressed(it.device.address)
                                } else {
                                    stopDeviceBlink(address = it.device.address)
                                }
                            },
                    oneTouchMusic.presetChangedListener
                            .applyBackgroundTaskSchedulers()
                            .subscribe {
                                onPresetListChanged(it)
                            },
                    oneTouchMusic.activeMusicService
                            .applyBackgroundTaskSchedulers()
                            .subscribe {
                                // When the active music service changes, the player switches
                                // first. Focus is dropped if the new player does not need it. Then
                                // the setter receives only the presets of that service.
                                it.service?.let { serviceType ->
                                    player.switchPlayer(serviceType)
                                    if (!player.requireFocus()) abandonAudioFocus()
                                    val presetList = oneTouchMusic.presetList.filter { it.serviceType == serviceType }
                                    this@AudioService.presetList = presetList
                                }
                            },
                    oneTouchMusic.cantPlayPresetListener
                            .applyBackgroundTaskSchedulers()
                            .filter { it.byMagicButton }
                            .subscribe {
                                // The filter lets through only failures of presets started by the
                                // magic button. Those stop the device blink and play the
                                // unplayable-preset prompt; other failures produce nothing here.
                                Timber.d("${it.preset.uri} is unplayable. play prompt")
                                stopDeviceBlink(address = device.address)
                                promptPlayer.playUnplayablePresetPrompt(this@AudioService)
                            }
            )
        }
    }

    /**
     * Low importance keeps playback updates silent. The channel must exist before the first
     * notify, which is why onCreate calls this early.
     */
    private fun buildNotificationChannel() {
        val notificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(notificationChannel)
    }

    /**
     * Keeps only presets of the current music service before the setter runs. The analytics that
     * follow count oneTouchMusic.currentServicePresetList, not the filtered list.
     */
    private fun onPresetListChanged(presets: List<Preset>) {
        Timber.d("New presets: $presets")
        presetList = presets.filter { it.serviceType == oneTouchMusic.currentMusicService }
        sendPresetListChangesAnalytics()
    }

    /**
     * We've got notification that [MagicButton] on [Device] was pressed. We need to stop device LED blink
     * and then start player or play next item on playlist
     */
    private fun onMagicButtonPressed(address: String?) {
        // Decision order: without internet the press plays a prompt and is logged. With an active
        // player it skips to the next preset. When idle it resumes the current preset or starts
        // the next one. An empty list shows the no-playlists notification and a prompt.
        with(this) {
            if (isInternetAvailable()) {
                // When active, the press means skip. The blink is stopped first and playback
                // starts in the callback after the blink has ended.
                if (player.state.isActive) {
                    if (presetList.isNotEmpty()) {
                        stopDeviceBlink(address = address) {
                            playNextPreset(byMagicButton = true, magicButtonAddress = address)
                        }
                        sendMagicButtonAnalytics(AnalyticsValues.EventMagicButtonPress.Success)
                    } else {
                        Timber.d("Magic button pressed and player is active, but preset list is empty. play voice prompt and show notification")
                        showNoPlaylistsNotification(address)
                        playVoicePrompt(address)
                        sendNoPlaylistOrNotLoggedInAnalytics()
                    }
                } else {
                    // When idle, an existing current preset is resumed. Its ID is stored in
                    // presetIdStartedByMB so the launch trace ends once it reaches PLAYING.
                    currentPreset?.let {
                        presetIdStartedByMB = it.id
                        stopDeviceBlink(address = address) {
                            playPreset(it, byMagicButton = true, magicButtonAddress = address)
                        }
                        sendMagicButtonAnalytics(AnalyticsValues.EventMagicButtonPress.Success)
                    } ?: run {
                        // Without a current preset, playNextPreset starts from index 0, because
                        // indexOfFirst returns -1 for an unmatched ID and (-1 + 1) % size is 0.
                        if (presetList.isNotEmpty()) {
                            stopDeviceBlink(address = address) {
                                playNextPreset(byMagicButton = true, magicButtonAddress = address)
                            }
                            sendMagicButtonAnalytics(AnalyticsValues.EventMagicButtonPress.Success)
                        } else {
                            Timber.d("Magic button pressed, but preset list is empty. play voice prompt and show notification")
                            showNoPlaylistsNotification(address)
                            playVoicePrompt(address)
                            sendNoPlaylistOrNotLoggedInAnalytics()
                        }
                    }
                }
            } else {
                // The voice prompt still plays, so the user hears a reaction without internet, and
                // the press is logged as NoInternet.
                Timber.d("No internet. Ignore magic button")
                playVoicePrompt(address)
                sendMagicButtonAnalytics(AnalyticsValues.EventMagicButtonPress.NoInternet)
            }
        }
    }

    /**
     * Prefers the device with the given address and otherwise falls back to the SPP device. The
     * blink is stopped with no delay and the prompt plays once it has stopped.
     */
    private fun playVoicePrompt(address: String?) {
        (deviceManager.connectedDevices.firstOrNull { it.address == address } ?: connectedPlaybackDevice)?.let { device ->
            device.stopDeviceBlink(delay = 0L) {
                promptPlayer.playVoicePrompt(this@AudioService)
            }
        }
    }

    /**
     * Only legacy devices expose the status query. For other device types statusCheckTime is left
     * unchanged and nothing is checked.
     */
    private fun recheckMagicStatus() {
        Timber.d("Check magic button status")
        (connectedPlaybackDevice)?.let { device ->
            (device as? ILegacyDevice)?.let { legacy ->
                statusCheckTime = System.currentTimeMillis()
                // statusCheckTime was set just before this query, so an event-bus press arriving
                // within 5 s does not also play. A true result runs onMagicButtonPressed directly;
                // errors are only logged.
                legacy.getMagicButtonStatus()
                        .applyBackgroundTaskSchedulers()
                        .subscribe({
                            Timber.d("Device magic status is $it")
                            if (it) {
                                onMagicButtonPressed(device.address)
                            }
                        }, {
                            Timber.e(it)
                        })
            }
        }
    }

    /**
     * Unregisters first, so START_FOREGROUND and MOVE_TO_FOREGROUND can call this again and
     * re-register instead of registering twice.
     */
    private fun registerCallbacks() {
        Timber.d("Register all callbacks")
        unregisterCallbacks()
        initBroadcastReceiver()
        mediaSession?.setCallback(mediaSessionCallback)
        mediaSession?.controller?.registerCallback(mediaControllerCallback)
        connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
    }

    private fun unregisterCallbacks() {
        Timber.d("Unregister all callbacks")
        mediaSession?.setCallback(null)
        mediaSession?.controller?.unregisterCallback(mediaControllerCallback)
        // Unregistering something that was never registered throws. Any exception is ignored here,
        // so this runs even before the first registerCallbacks.
        try {
            unregisterReceiver(broadcastReceiver)
            connectivityManager.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
        }
    }

    /**
     * Clear mediasession metadata
     */
    private fun clearMetadata() {
        Timber.d("Clear metadata")
        // An empty metadata object replaces the previous one, so controllers see no title, artist
        // or art.
        mediaSession?.setMetadata(MediaMetadataCompat.Builder().build())
    }

    /**
     * Update mediasession metadata
     */
    @Suppress("DEPRECATION")
    private fun updatePlaybackMetadata(
            mediaID: String,
            artURI: String?,
            title: String,
            artist: String,
            trackDuration: Long,
            trackNumber: Int,
            trackCount: Int,
            skipEnabled: Boolean = true
    ) {
        Timber.d("Update metadata. Media id $mediaID, title: $title, artist: $artist")
        // Loads artwork from Glide's cache only and blocks until done. A cache miss, a null URL or
        // any other failure gives null, and appBitmap is used instead.
        val asset = checkAssetCached(artURI, this)
        val metadata = with(MediaMetadataCompat.Builder()) {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaID)
            putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title)
            putString(MediaMetadataCompat.METADATA_KEY_ARTIST, artist)
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, trackDuration)
            putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, trackNumber.toLong())
            putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, trackCount.toLong())
            putBitmap(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON, asset ?: appBitmap)
            build()
        }
        mediaSession?.apply {
            // The skip flag goes into the session extras, not the metadata, so controllers read it
            // with getExtras.
            setExtras(Bundle().apply { putBoolean("metadata_skip_enabled", skipEnabled) })
            setMetadata(metadata)
        }
    }

    private fun updatePlaybackMetadataWithMediaMetadata(mediaMetadata: MediaMetadata) {
        // Uses the player's real track data, including its skip flag, once playback has started.
        with (mediaMetadata) { updatePlaybackMetadata(id, imageURL, title, artist, trackDuration, trackNumber, trackCount, skipEnabled) }
    }

    private fun updatePlaybackMetadataWithPreset(preset: Preset) {
        // A -1 duration and track 0 of 0 are placeholders while a preset starts, before the player
        // reports real track data.
        with (preset) { updatePlaybackMetadata(id, imageURL, name, "", -1, 0, 0) }
    }

    private fun updatePlaybackMetadataForFirstPreset(preset: Preset) {
        // Same as the preset variant, but with a track count of 1. It is used when a preset is
        // only selected, or after an error, to show the first preset as idle.
        with (preset) { updatePlaybackMetadata(id, imageURL, name, "", -1, 0, 1) }
    }


    /**
     * Show normal playback notification with media controls
     */
    private fun showNotification(playbackState: PlaybackState) {
        Timber.d("Show notification. State: $playbackState")
        // A player that needs audio focus gets full media controls. Other players get the simple
        // notification naming their music service.
        val builder = if (player.requireFocus()) buildPlaybackNotification(playbackState) else buildSimpleNotification(player.service)
        val notification = builder.build()
        currentNotification = notification
        // If a post is already in progress, the new notification is only stored, and
        // processNotification picks it up when its 300 ms wait ends.
        if (!notificationProcessing) {
            processNotification(notification)
        }
    }

    /**
     * Show simple notification without media controls
     */
    private fun showSimpleNotification() {
        hideNotification()
        // The simple notification is shown only for a service that is logged in. Otherwise the
        // notification stays hidden after hideNotification.
        if (oneTouchMusic.getLoggedMusicServices().contains(player.service)) {
            val notification = buildSimpleNotification(player.service).build()
            currentNotification = notification
            processNotification(notification)
        }
    }

    /**
     * Process notification. Notifications are shown one after another with a 300 ms delay.
     * If there is a notification that already waiting to be shown
     * it should be dropped out and the last one should be displayed.
     */
    private fun processNotification(notification: Notification) {
        // Posting and startForeground run on the main thread. After 300 ms the chain checks
        // currentNotification: a different one is posted in turn, otherwise the flag is cleared.
        // Only the latest of several quick updates is shown.
        notificationProcessing = true
        with (this@AudioService) {
            Completable.fromCallable {
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
                safeStartForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            }.subscribeOn(AndroidSchedulers.mainThread())
                    .andThen(Completable.timer(300, TimeUnit.MILLISECONDS))
                    .applyBackgroundTaskSchedulers()
                    .subscribe {
                        val newNotification = currentNotification
                        if (newNotification != null && notification != newNotification) {
                            processNotification(newNotification)
                        } else {
                            notificationProcessing = false
                        }
                    }
        }
    }

    /**
     * Uses its own high-importance channel, created on first use, and its own ID, so it appears
     * next to the playback notification instead of replacing it.
     */
    private fun showNoPlaylistsNotification(address: String?) {
        Timber.d("Show 'No Playlist' notification")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.getNotificationChannel(NOTIFICATION_NO_PLAYLISTS_CHANNEL_ID) == null) {
            val channel = NotificationChannel(NOTIFICATION_NO_PLAYLISTS_CHANNEL_ID, NOTIFICATION_NO_PLAYLISTS_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(this, NOTIFICATION_NO_PLAYLISTS_CHANNEL_ID)
                .setContentTitle(getString(R.string.one_touch_notification_no_playlists_title))
                .setContentText(getString(R.string.one_touch_notification_no_playlists_message))
                .setSmallIcon(R.drawable.ic_status_bar)
                .setLargeIcon(ContextCompat.getDrawable(this, R.mipmap.ic_app)?.toBitmap())
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(getPendingIntent(address))

        // Auto-cancel removes it when tapped. The tap opens MainActivity with the device address
        // through getPendingIntent.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_NO_PLAYLISTS_ID, builder.build())
    }

    /**
     * Hide notification
     */
    private fun hideNotification() {
        Timber.d("Hide notification")
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID)
        // Passing true also removes the foreground notification, so the service can run on in the
        // background without one.
        stopForeground(true)
    }

    /**
     * REQUEST_CODE and the intent stay the same and extras are not part of PendingIntent equality,
     * so FLAG_UPDATE_CURRENT replaces the stored address with the latest one.
     */
    private fun getPendingIntent(address: String?) = Intent(this, MainActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        putExtra(MainActivity.PARAM_DEVICE_ADDRESS, address)
    }.let { PendingIntent.getActivity(this, REQUEST_CODE, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) }

    /**
     * Init broadcast receiver
     */
    private fun initBroadcastReceiver() {
        // The filter accepts the system's noisy-audio action plus the four notification actions
        // defined in the companion.
        val intentFilter = IntentFilter().apply {
            addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
            addAction(ACTION_PLAY)
            addAction(ACTION_PAUSE)
            addAction(ACTION_SKIP_TO_NEXT)
            addAction(ACTION_SKIP_TO_PREV)
        }
        ContextCompat.registerReceiver(this, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED)
    }

    /**
     * A playing session offers pause and every other state offers play. Both also offer previous,
     * next, seek and play-pause toggle, at speed 1.
     */
    private fun setMediaPlaybackState(state: Int) {
        with(PlaybackStateCompat.Builder()) {
            when (state) {
                PlaybackStateCompat.STATE_PLAYING ->
                    setActions(PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE)
                else ->
                    setActions(PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_PLAY_PAUSE)
            }

            // The position is read from the player at call time, so controllers extrapolate
            // progress from this snapshot.
            setState(state, player.currentPosition, 1f)
            mediaSession?.setPlaybackState(build())
        }
    }

    /**
     * Only this app's own package gets a browser root. Any other client gets null, which refuses
     * its connection.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot? {
        return if (TextUtils.equals(clientPackageName, packageName)) {
            BrowserRoot(getString(R.string.app_name), null)
        } else {
            null
        }
    }

    /**
     * Browsing is not offered: every parent ID returns an empty list at once.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(emptyList())
    }

    override fun onCompletion(mediaPlayer: MediaPlayer) {
    }

    /**
     * A gain restores full volume. It also resumes playback only if a transient loss caused the
     * pause and the player needs focus.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
            AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK -> {
                // resume playback
                if (player.state == PlaybackState.PAUSED && player.requireFocus() && isPausedTransient) {
                    isPausedTransient = false
                    player.play()
                }
                player.setStereoVolume(1.0f, 1.0f)
            }
            // A permanent loss pauses without setting isPausedTransient, so a later gain does not
            // resume.
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Lost focus: pause playback
                if (player.state == PlaybackState.PLAYING && player.requireFocus()) {
                    player.pause()
                }
            }
            // Marks the pause as transient so the next gain resumes playback.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                // Lost focus for a short time: pause and resume
                // when focus is gained again
                if (player.state == PlaybackState.PLAYING && player.requireFocus()) {
                    isPausedTransient = true
                    player.pause()
                }
            }
            // Ducking lowers both channels to 0.2 of full volume without pausing; the next gain
            // sets them back to 1.0.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->
                player.setStereoVolume(0.2f, 0.2f)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.d("onStartCommand ${intent?.getSerializableExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY)} ${intent?.getSerializableExtra(MUSIC_SERVICE_BUNDLE_KEY)}")
        // Handle media button events
        MediaButtonReceiver.handleIntent(mediaSession, intent)
        intent?.let {
            handleCommand(it)
        }
        // The return value comes from the base class, so restart behaviour is left to
        // MediaBrowserServiceCompat.
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Each action is checked in its own if, but one intent carries only one action, so at most one
     * branch runs. A null action, for example from a media-button intent, does nothing here.
     */
    private fun handleCommand(intent: Intent) {
        val musicService = intent.getSerializableExtra(MUSIC_SERVICE_BUNDLE_KEY)
        val action = intent.getSerializableExtra(MUSIC_SERVICE_ACTION_BUNDLE_KEY)
        val needHandleMB = intent.getBooleanExtra(HANDLE_MAGIC_BUTTON_BUNDLE_KEY, false)
        val address = intent.getStringExtra(MAGIC_BUTTON_ADDRESS_BUNDLE_KEY)
        if (action != null) {
            // A plain start leaves the service in the background. The magic-button press that
            // caused the start is handled right away when the flag is set.
            if (action == MusicServiceAction.START) {
                Timber.d("AudioService started")
                isOnForeground = false
                if (needHandleMB) {
                    onMagicButtonPressed(address)
                }
            }
            // Entering the foreground posts the notification first, so startForeground runs as
            // required after startForegroundService. Then callbacks are registered and the player
            // is reset.
            if (action == MusicServiceAction.START_FOREGROUND) {
                Timber.d("Music service $musicService logged in, start foreground")
                showNotification(player.state)
                registerCallbacks()
                player.reset()
                isOnForeground = true
            }
            if (action == MusicServiceAction.STOP) {
                Timber.d("Music service $musicService logged out, stop service")
                safeStop()
            }
            // Active playback is paused when the app moves to the background. For the service type
            // compared below, a STOPPED player is left as it is.
            if (action == MusicServiceAction.STOP_FOREGROUND) {
                Timber.d("Audio service moves from foreground to background")
                if (player.state.isActive) {
                    if (oneTouchMusic.currentMusicService == MusicServiceType.Amazon) {
                        if (player.state != PlaybackState.STOPPED) {
                            pause()
                        }
                    } else {
                        pause()
                    }
                }
                unregisterCallbacks()
                showSimpleNotification()
                isOnForeground = false
            }
            // Does nothing if already in the foreground. Otherwise it restores callbacks,
            // re-checks the button, re-subscribes to events if a device is connected and shows the
            // notification.
            if (action == MusicServiceAction.MOVE_TO_FOREGROUND) {
                Timber.d("Move to foreground")
                if (!isOnForeground) {
                    registerCallbacks()
                    recheckMagicStatus()
                    connectedPlaybackDevice?.let {
                        subscribeToEvents(it)
                    }
                    showNotification(player.state)
                    isOnForeground = true
                }
            }
        }
    }

    /**
     * Leaves foreground, removes the notification, resets the playback state and stops the service
     */
    private fun safeStop() {
        // The session's playback state is set to NONE before stopping, so controllers no longer
        // show this service as playing.
        stopForeground(true)
        setMediaPlaybackState(PlaybackStateCompat.STATE_NONE)
        stopSelf()
    }

    internal fun playPreset(preset: Preset, byMagicButton: Boolean = false, magicButtonAddress: String? = null) {
        // If the player refuses a new preset, nothing plays. A magic-button attempt still stops
        // the device blink.
        if (!player.canPlayNextPreset) {
            Timber.w("Playing next preset is not allowed")
            onPlayPresetIsNotAllowed(preset, byMagicButton, magicButtonAddress)
            return
        }
        // Focus is requested only for players that need it. If it is denied, nothing changes and
        // only a warning is logged.
        if (!player.requireFocus() || requestAudioFocus()) {
            Timber.d("Start playing preset")
            mediaSession?.setActive(true)
            // The ID is set before the metadata and the playback call, so currentPreset and later
            // state callbacks resolve to this preset.
            player.currentPresetId = preset.id
            updatePlaybackMetadataWithPreset(preset)
            player.playPreset(preset, byMagicButton)
        } else {
            Timber.w("Failed to get audio focus")
        }
    }

    private fun onPlayPresetIsNotAllowed(preset: Preset, byMagicButton: Boolean, magicButtonAddress: String?) {
        if (byMagicButton) {
            stopDeviceBlink(address = magicButtonAddress)
        }
    }

    /**
     * Resumes PAUSED or BUFFERING playback. Otherwise it starts the current preset, or the next
     * one when none matches. A denied focus request does nothing.
     */
    fun play() {
        Timber.d("Play")
        if (!player.requireFocus() || requestAudioFocus()) {
            mediaSession?.setActive(true)
            if (player.state == PlaybackState.PAUSED || player.state == PlaybackState.BUFFERING) {
                player.play()
            } else {
                currentPreset?.let {
                    playPreset(it)
                } ?: run {
                    playNextPreset()
                }
            }
        }
    }

    /**
     * The session stays active while paused, so the system keeps sending media buttons here.
     */
    fun pause() {
        Timber.d("Pause")
        mediaSession?.setActive(true)
        player.pause()
    }

    /**
     * The session is marked inactive, so media buttons may go to other apps.
     */
    fun stop() {
        Timber.d("Stop")
        mediaSession?.setActive(false)
        player.stop()
    }

    fun skip() {
        Timber.d("Skip")
        // Skipping needs focus only for players that require it. A denied request leaves the
        // player unchanged.
        if (player.requireFocus() && !requestAudioFocus()) return
        mediaSession?.setActive(true)
        player.skip()
    }

    fun skipToPrevious() {
        Timber.d("Skip to previous")
        if (player.requireFocus() && !requestAudioFocus()) return
        mediaSession?.setActive(true)
        player.skipToPrevious()
    }

    /**
     * Releases the player and unregisters all callbacks. It is called from onDestroy after focus
     * has been abandoned.
     */
    fun reset() {
        Timber.d("Reset")
        mediaSession?.setActive(false)
        player.release()
        unregisterCallbacks()
    }

    private fun playNextPreset(byMagicButton: Boolean = false, magicButtonAddress: String? = null) {
        if (presetList.isEmpty()) {
            Timber.w("Preset list is empty")
            return
        }
        // For example, with 3 presets and the current one at index 2, nextIndex is (2 + 1) % 3 =
        // 0, so it wraps to the first. An unmatched current ID gives -1, and also index 0.
        val index = presetList.indexOfFirst { it.id == player.currentPresetId }
        val nextIndex = (index + 1) % presetList.size
        if (byMagicButton) {
            presetIdStartedByMB = presetList[nextIndex].id
        }
        playPreset(presetList[nextIndex], byMagicButton, magicButtonAddress)
    }

    /**
     * Build normal playback notification with media controls
     */
    private fun buildPlaybackNotification(playbackState: PlaybackState): NotificationCompat.Builder {
        // Actions are added in the order previous, play or pause, next, so the compact-view
        // indices 0, 1 and 2 below refer to these three.
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
            addAction(
                    NotificationCompat.Action(
                            R.drawable.ic_skip_to_prev, getString(R.string.one_touch_notification_button_skip_to_prev),
                            skipToPrevIntent
                    )
            )
            // Playing, skipping and buffering show pause and make the notification ongoing so it
            // cannot be swiped away. Other states show play and allow dismissal.
            when (playbackState) {
                PlaybackState.PLAYING,
                PlaybackState.SKIPPING,
                PlaybackState.BUFFERING -> {
                    addAction(
                            NotificationCompat.Action(
                                    R.drawable.ic_pause, getString(R.string.general_pause),
                                    pauseIntent
                            )
                    )
                    setOngoing(true)
                }
                else -> {
                    addAction(
                            NotificationCompat.Action(
                                    R.drawable.ic_play, getString(R.string.general_play),
                                    playIntent
                            )
                    )
                    setOngoing(false)
                }
            }
            addAction(
                    NotificationCompat.Action(
                            R.drawable.ic_skip_to_next, getString(R.string.one_touch_notification_button_skip_to_next),
                            skipToNextIntent
                    )
            )

            val context = this@AudioService
            // Title, text, subtext and large icon come from the session's current metadata, so
            // metadata must be set before the notification is built.
            val description = mediaSession?.controller?.metadata?.description

            // Swiping the notification away sends a media-button stop to the service.
            setColor(Color.BLACK)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.ic_status_bar)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setContentTitle(description?.title)
                    .setContentText(description?.subtitle)
                    .setSubText(description?.description)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setDeleteIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(context, PlaybackStateCompat.ACTION_STOP))
                    .apply {
                        mediaSession?.apply {
                            // The media style links the notification to the session token, and
                            // tapping it opens the session's activity.
                            setStyle(androidx.media.app.NotificationCompat.MediaStyle()
                                    .setShowActionsInCompactView(0, 1, 2)
                                    .setMediaSession(sessionToken))
                            setContentIntent(controller?.sessionActivity)
                        }
                    }
                    .apply { description?.iconBitmap?.let { setLargeIcon(it) } }
        }
    }

    /**
     * This notification has no actions and no media style. It shows the app name and the music
     * service's name.
     */
    private fun buildSimpleNotification(musicServiceType: MusicServiceType): NotificationCompat.Builder {
        Timber.d("Show simple notification")
        return NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).apply {
            setOnlyAlertOnce(true)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // With no base context, string resources cannot be read, so a fixed title is used and
            // the content text is left out.
            setContentTitle(if (baseContext != null) getString(R.string.app_name) else "UE | BOOM")
            if (baseContext != null) setContentText(getString(musicServiceType.service.nameRes))
            setSmallIcon(R.drawable.ic_status_bar)
            mediaSession?.let { setContentIntent(it.controller?.sessionActivity) }
        }
    }

    /**
     * Requests permanent media focus with this service as listener, and returns true only if the
     * request is granted at once.
     */
    private fun requestAudioFocus(): Boolean {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val audioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes)
                .setOnAudioFocusChangeListener(this)
                .build()
        val result = audioManager.requestAudioFocus(focusRequest)
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /**
     * Builds a new request with the same gain and listener and passes it to
     * abandonAudioFocusRequest.
     */
    private fun abandonAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val focusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setOnAudioFocusChangeListener(this)
                .build()
        audioManager.abandonAudioFocusRequest(focusRequest)
    }

    /**
     * Stop device LED blinking
     */
    private fun stopDeviceBlink(delay: Long = 2000L, address: String?, onBlinkStopped: () -> Unit = {}) {
        // A null address uses the SPP device. Otherwise the device with that address is used,
        // falling back to the SPP device. The default 2000 ms delay applies unless a caller passes
        // another.
        Timber.d("Stop device LED blink")
        (if (address == null) connectedPlaybackDevice else
            (deviceManager.connectedDevices.firstOrNull { it.address == address } ?: connectedPlaybackDevice))?.stopDeviceBlink(delay = delay, onBlinkStopped = onBlinkStopped)
    }

    private fun initMediaSession() {
        // Without a base context no session is created, and every later mediaSession call is
        // skipped.
        if (baseContext == null) return
        // From Android 12 on, the session is built without a media-button component. Older
        // versions name MediaButtonReceiver so media buttons are routed there.
        mediaSession = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaSessionCompat(this, TAG)
        } else {
            MediaSessionCompat(this, TAG, ComponentName(this, MediaButtonReceiver::class.java), null)
        }
        mediaSession?.apply {
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            val mediaButtonIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
            mediaButtonIntent.setClass(this@AudioService, MediaButtonReceiver::class.java)
            val mbrIntent = PendingIntent.getBroadcast(this@AudioService, 0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE)
            setMediaButtonReceiver(mbrIntent)
            // Prefers the package's launch intent with its package cleared, and otherwise opens
            // MainActivity directly. Notifications use this as their tap target.
            setSessionActivity(
                    (packageManager.getLaunchIntentForPackage(packageName)
                            ?.setPackage(null)
                            ?.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                            ?: Intent(applicationContext, MainActivity::class.java))
                            .let { PendingIntent.getActivity(applicationContext, REQUEST_CODE, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) }
            )
            // Publishing the token on the service lets MediaBrowser clients accepted by onGetRoot
            // connect to this session.
            this@AudioService.sessionToken = sessionToken
        }
    }

    /**
     * Logs NotLoggedIn when there is no current service or it is not logged in. Otherwise it logs
     * NoPlaylist.
     */
    private fun sendNoPlaylistOrNotLoggedInAnalytics() {
        oneTouchMusic.currentMusicService?.let { musicService ->
            if (!oneTouchMusic.getLoggedMusicServices().contains(musicService)) {
                sendMagicButtonAnalytics(AnalyticsValues.EventMagicButtonPress.NotLoggedIn)
            } else {
                sendMagicButtonAnalytics(AnalyticsValues.EventMagicButtonPress.NoPlaylist)
            }
        } ?: sendMagicButtonAnalytics(AnalyticsValues.EventMagicButtonPress.NotLoggedIn)
    }

    private fun sendMagicButtonAnalytics(eventExecution: AnalyticsValues.EventMagicButtonPress) {
        AnalyticsManager.oneTouchMBPreset(oneTouchMusic.currentMusicService, eventExecution)
    }

    /**
     * Only two service types record a playlist count. Every other type, and a null service, send
     * nothing.
     */
    private fun sendPresetListChangesAnalytics() {
        oneTouchMusic.currentMusicService?.let {
            when (it) {
                MusicServiceType.Spotify -> AnalyticsManager.registerSpotifyMusicPlaylists(oneTouchMusic.currentServicePresetList.size)
                MusicServiceType.Amazon -> AnalyticsManager.registerAmazonMusicPlaylists(oneTouchMusic.currentServicePresetList.size)
                else -> {}
            }
        }
    }

    private fun setPlayerListeners() {
        player.setOnErrorListener(object : OnPresetPlayerErrorListener {
            override fun onPlayerError(e: Exception) {
                Timber.e(e)
            }
        })
        player.setOnStateListener(object : OnPresetPlayerStateChangeListener {
            override fun onStateChange(newState: PlaybackState, oldState: PlaybackState) {
                Timber.d("Playback state changed to $newState")
                when (newState) {
                    PlaybackState.PLAYING -> {
                        // Ends the launch trace only for the preset the magic button started, then
                        // clears the ID so later plays do not end it again.
                        if (player.metadata.id == presetIdStartedByMB) {
                            PerformanceManager.stopLaunchMusicPresetsMbTrace()
                            presetIdStartedByMB = ""
                        }
                        updatePlaybackMetadataWithMediaMetadata(player.metadata)
                    }
                    PlaybackState.PAUSED -> {
                        // Going from BUFFERING to PAUSED means track data has loaded, so the
                        // metadata is refreshed even though playback is paused.
                        if (oldState == PlaybackState.BUFFERING) {
                            updatePlaybackMetadataWithMediaMetadata(player.metadata)
                        }
                    }
                    // A finished preset moves on to the next one, wrapping to the first after the
                    // last.
                    PlaybackState.PLAYBACK_COMPLETED -> playNextPreset()
                    // On error the first preset is shown as selected and playback stops. Both
                    // happen before the session state is set to ERROR below.
                    PlaybackState.ERROR -> {
                        if (presetList.isNotEmpty()) {
                            updatePlaybackMetadataForFirstPreset(presetList.first())
                        }
                        stop()
                    }
                    else -> {}
                }
                // Every state change, including those handled above, is mirrored to the session
                // using the player state's code.
                setMediaPlaybackState(newState.code)
                //If Android < 13 and state is finite - generate notification. If state is not finite - ignore it
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && newState != PlaybackState.RELEASED && newState != PlaybackState.BUFFERING) {
                    showNotification(newState)
                }
            }

        })
    }

    /**
     * Clears both listeners so the injected player no longer calls into this destroyed service.
     */
    private fun removePlayerListeners() {
        player.setOnErrorListener(null)
        player.setOnStateListener(null)
    }

    /**
     * Binding is left to MediaBrowserServiceCompat; the intent is only logged.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Timber.d("onBind $intent")
        return super.onBind(intent)
    }

    private fun checkAssetCached(url: String?, context: Context): Bitmap? {
        return try {
            // submit().get() blocks the calling thread until Glide returns, so callers wait for
            // the cache lookup.
            Glide.with(context).asBitmap().apply(RequestOptions().onlyRetrieveFromCache(true))
                    .load(url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get()
        } catch (e: Exception) {
            null
        }
    }
}
