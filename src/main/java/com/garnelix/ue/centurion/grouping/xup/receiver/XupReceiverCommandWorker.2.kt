package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverPoweredOffException
import com.garnelix.ue.centurion.grouping.xup.receiver.exception.ReceiverSecuredException
import com.garnelix.ue.centurion.utils.MAC
import com.polidea.rxandroidble2.exceptions.BleGattException
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber

// GATT status 3 means the receiver is secured, status 4 means it is powered off
private fun Completable.convertReceiverErrors(address: MAC): Completable = this
  .onErrorResumeNext {
    // Only GATT failures carry a status to map; any other throwable is re-emitted as is.
    if (it is BleGattException) {
      when (it.status) {
        3 -> Completable.error(ReceiverSecuredException(address))
        4 -> Completable.error(ReceiverPoweredOffException(address))
        else -> Completable.error(it)
      }
    } else {
      // Non-GATT errors keep their original type so callers can still tell them apart.
      Completable.error(it)
    }
  }

/**
 * Single twin of the Completable mapper with the same status rules, but it also logs every
 * upstream error, including ones passed through unchanged.
 */
private fun <T : Any> Single<T>.convertReceiverErrors(address: MAC): Single<T> = this
  .onErrorResumeNext {
    Timber.d("Execution error for $address: $it")
    if (it is BleGattException) {
      when (it.status) {
        3 -> Single.error(ReceiverSecuredException(address))
        4 -> Single.error(ReceiverPoweredOffException(address))
        else -> Single.error(it)
      }
    } else {
      Single.error(it)
    }
  }
