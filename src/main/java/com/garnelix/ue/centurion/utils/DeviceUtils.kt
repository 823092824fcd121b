package com.garnelix.ue.centurion.utils

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.DeviceGroupType
import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.centurion.exception.CenturionException
import com.garnelix.ue.centurion.notificate.INotification

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Helper method for getting a notSupported error for a particular [Device]
 */
fun <T> Device.notSupported(): Single<T> = Single.error(
    CenturionException("Operation not supported over ${this.type}")
)

/**
 * Helper method for getting a notSupported error for a particular [Device]
 */
fun Device.notSupportedCompletable(): Completable = Single.error<Unit>(
    CenturionException("Operation not supported over ${this.type}")
).ignoreElement()

/**
 * Method for checking if a [DeviceType] is of CPP type
 */
val DeviceType.isCPP: Boolean
    get() = this.deviceGroupType == DeviceGroupType.CPP


/**
 * Method for checking if a [Device] is of CPP type
 */
val Device.isCPP: Boolean
    get() = this.type == DeviceGroupType.CPP

/**
 * Method for checking if a [Device] is of Legacy type
 */
val Device.isLegacy: Boolean
    get() = this.type == DeviceGroupType.Legacy


/**
 * Only notifications of type T are passed on. Others are dropped.
 */
inline fun <reified T : INotification> Device.observerEvent(): Observable<T> = this.observeNotification.ofType(T::class.java)

/**
 * T has no INotification bound, so any class compiles here, and results arrive on the Android main
 * thread.
 */
inline fun <reified T> Device.observerEventOnMainThread(): Observable<T> = this.observeNotification.ofType(T::class.java).observeOnMainThread()
