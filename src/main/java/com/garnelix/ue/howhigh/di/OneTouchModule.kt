/*
 * Wires the one-touch, Spotify and Amazon music modules for dependency injection, and adds
 * Amazon's service and conflict resolver as singletons. AmazonService needs an id built by
 * getUUID, which blocks until the Firebase installation id arrives through getFIREBASE_ID. Two
 * extensions on MusicServiceType's companion list the services this build offers.
 */
package com.garnelix.ue.howhigh.di

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.installations.FirebaseInstallations
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonDeviceConflictResolver
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonPrefs
import com.garnelix.ue.boom.core.onetouch.amazon.AmazonService
import com.garnelix.ue.boom.core.onetouch.amazon.di.setupAmazonDI
import com.garnelix.ue.boom.core.onetouch.common.MusicServiceType
import com.garnelix.ue.boom.core.onetouch.common.di.setupOneTouchDI
import com.garnelix.ue.boom.core.onetouch.spotify.di.setupSpotifyDI
import com.garnelix.ue.howhigh.App
import androidx.lifecycle.ProcessLifecycleOwner
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.CountDownLatch

val oneTouchModule = setupOneTouchDI()
val spotifyModule = setupSpotifyDI()
val amazonModule  = setupAmazonDI().apply {
    single {
        // The id is computed, and its Firebase call blocks, each time this singleton's factory
        // runs.
        AmazonService(
            get<Context>(),
            App.instance.getUUID(),
            get<AmazonPrefs>()
        )
    }
    single {
        AmazonDeviceConflictResolver(
            ProcessLifecycleOwner.get(),
            get()
        )
    }
}

/**
 * For package "a.b" and installation id "xy" this gives "A.B.AMZMUSIC.IDENTIFIER.XY".
 */
internal fun App.getUUID() = "${applicationContext.applicationInfo.packageName.uppercase()}.AMZMUSIC.IDENTIFIER.${getFIREBASE_ID()}"

// Blocks the calling thread until the Firebase installation id is fetched on the io scheduler
private fun getFIREBASE_ID(): String {
    // Written on the io thread; latch.await makes that write visible to this thread before the
    // return.
    var firebaseID: String = ""
    val latch = CountDownLatch(1)
    Completable.fromAction {
        firebaseID = try {
            // Tasks.await holds the io thread until the id task ends and throws if it fails.
            Tasks.await(FirebaseInstallations.getInstance().id)
        } catch (e: Exception) {
            Timber.e("Failed to fetch firebase ID. Message: ${e.message}")
            latch.countDown()
            ""
        }
        latch.countDown()
    }
        .subscribeOn(Schedulers.io())
        .subscribe()
    latch.await()
    return firebaseID.uppercase()
}

/**
 * Amazon is listed before Spotify.
 */
internal val MusicServiceType.Companion.currentBuildServices: List<MusicServiceType> get() = listOf(MusicServiceType.Amazon, MusicServiceType.Spotify)

/**
 * Renamed because this function and the property getter above would otherwise share one JVM
 * signature.
 */
@JvmName("currentBuildServicesList")
fun MusicServiceType.Companion.getCurrentBuildServices(): List<MusicServiceType> = currentBuildServices
