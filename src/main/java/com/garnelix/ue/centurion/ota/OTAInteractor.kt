/*
 * Device-side OTA steps as Rx types, where prepareDevice and doOTAUpdate report progress as
 * OTAProgressEvent streams.
 */
package com.garnelix.ue.centurion.ota

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface OTAInteractor {
    val reconnectionTimeout: Long

    fun resetOTAState(): Completable
    fun isDeviceReadyForUpdate(version: String): Single<Boolean>
    fun prepareDevice(): Observable<OTAProgressEvent>
    fun doOTAUpdate(): Observable<OTAProgressEvent>
}
