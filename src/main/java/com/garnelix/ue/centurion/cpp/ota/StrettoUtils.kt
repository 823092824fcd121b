/*
 * Runs a firmware upgrade exchange with an ICPPDevice by sending upgrade requests through
 * upgradeData and watching the device's upgrade data notifications, which observeDataEvent parses
 * into StrettoMessage values. Most request methods share one pattern: they listen for replies
 * before merging in the send, answer an UpgradeErrorIndMessage with UpgradeErrorResMessage and
 * then fail, fail on disconnect, apply a timeout and take the first matching reply. Firmware bytes
 * go out either in answer to device data requests (flashingDFU) or as precomputed chunks
 * (flashDFU). strettoPostReboot needs its steps in a fixed order: connect, then sync, then start,
 * then commit.
 */
package com.garnelix.ue.centurion.cpp.ota

import com.google.common.io.ByteStreams
import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.cpp.device.ICPPDevice
import com.garnelix.ue.centurion.cpp.devicedata.UpgradeStatus
import com.garnelix.ue.centurion.cpp.notificate.notification.UpgradeDataEvent
import com.garnelix.ue.centurion.cpp.notificate.notification.UpgradeStatusEvent
import com.garnelix.ue.centurion.cpp.ota.exception.InvalidUpgradeIdException
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeAbortConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeAbortRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeCommitConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeCommitRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeCompleteIndicateMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeDataMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeDataBytesRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorIndMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeErrorResMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeIsValidationDoneRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeProceedToCommitMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeStartConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeStartDataRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeStartRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncConfirmationMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeSyncRequestMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeTransferCompleteIndicateMessage
import com.garnelix.ue.centurion.cpp.ota.messages.UpgradeTransferCompleteResMessage
import com.garnelix.ue.centurion.exception.CenturionException
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import com.garnelix.ue.centurion.utils.toFancyHexString
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Predicate
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Default reply timeout in milliseconds (5 s) for the request and reply helpers below.
 */
const val STRETTO_MESSAGE_TIMEOUT : Long = 5_000

/**
 * Sends message and resolves with the first reply of type T. T must be reified so that ofType can
 * filter by its class. mergeWith subscribes the reply listener before the send, so a reply cannot
 * arrive unheard. The send ends as an empty stream, so only replies are emitted. If the connection
 * reports DISCONNECTED, the takeUntil source errors and that error ends the stream. A reply of any
 * other type is ignored, so only the timeout ends a wait for a reply that never comes.
 */
inline fun <reified T : StrettoMessage> ICPPDevice.sendUpgradeDataWithResult(
    message: StrettoMessage,
    timeout: Long = STRETTO_MESSAGE_TIMEOUT
) : Single<T> = observeDataEvent().doOnSubscribe {
    Timber.d("Send upgrade data with result. Result: ${T::class.java.simpleName}. Command: ${message.command} Payload: ${message.payload.toFancyHexString()}")
}.flatMap {
    // A device error indication is answered with an error response first, and only then turned
    // into a CenturionException, so the device sees the acknowledgement before this call fails.
    if (it is UpgradeErrorIndMessage) {
        sendUpgradeData(UpgradeErrorResMessage(it.errorCode))
            .andThen(Observable.error<StrettoMessage>(CenturionException("Stretto error. Error: ${it.errorCode}")))
    } else {
        Observable.just(it)
    }
}
    .ofType(T::class.java)
    .mergeWith(
        upgradeData(message.command, message.payload.size, message.payload) {
            priority = Priority.Low
        }.andThen(Observable.empty())
    ).takeUntil(
        connection.connectionStateChangeObservable
            .filter { it == ConnectionState.DISCONNECTED }
            .take(1)
            .flatMap { Observable.error<T>(CenturionException("Disconnected")) })
    .timeout(timeout, TimeUnit.MILLISECONDS)
    .firstOrError()

/**
 * Resolves with the first UpgradeStatus from status notifications, with upgradeCommand(false,
 * bufferSize) merged in. It does not use observeDataEvent and has no timeout of its own.
 */
fun ICPPDevice.disconnectStretto(bufferSize: Int): Single<UpgradeStatus> = (this as Device).observeNotification
    .ofType(UpgradeStatusEvent::class.java)
    .map { it.status }
    .mergeWith(upgradeCommand(false, bufferSize))
    .firstOrError()
    .doOnSubscribe {
        Timber.d("Disconnect Stretto. Buffer size : $bufferSize")
    }

/**
 * Has the same request and reply pattern as sendUpgradeDataWithResult, written out for
 * UpgradeSyncConfirmationMessage with the 5 s timeout. It adds a check that the device echoes the
 * requested upgrade ID.
 */
fun ICPPDevice.strettoSync(upgradeId: Int): Single<UpgradeSyncConfirmationMessage> {
    val uSyncRq = UpgradeSyncRequestMessage(upgradeId)

    return observeDataEvent()
        .doOnSubscribe {
            Timber.d("Send upgrade data with result. Result: ${UpgradeSyncConfirmationMessage::class.java.simpleName}. Command: ${uSyncRq.command} Payload: ${uSyncRq.payload.toFancyHexString()}")
        }
        .flatMap {
            if (it is UpgradeErrorIndMessage) {
                sendUpgradeData(UpgradeErrorResMessage(it.errorCode))
                    .andThen(Observable.error<StrettoMessage>(CenturionException("Stretto error. Error: ${it.errorCode}")))
            } else {
                Observable.just(it)
            }
        }
        .ofType(UpgradeSyncConfirmationMessage::class.java)
        .mergeWith(
            upgradeData(uSyncRq.command, uSyncRq.payload.size, uSyncRq.payload) {
                priority = Priority.Low
            }.andThen(Observable.empty())
        ).takeUntil(
            connection.connectionStateChangeObservable
                .filter { it == ConnectionState.DISCONNECTED }
                .take(1)
                .flatMap { Observable.error<UpgradeSyncConfirmationMessage>(CenturionException("Disconnected")) })
        .timeout(STRETTO_MESSAGE_TIMEOUT, TimeUnit.MILLISECONDS)
        .firstOrError()
        .doOnSubscribe {
            Timber.d("Sync. Upgrade ID: $upgradeId")
        }.flatMap {
            // An ID mismatch fails the sync: requesting ID 7 and receiving 5 yields
            // InvalidUpgradeIdException(7, 5), which downstream callers such as strettoPostReboot
            // treat as a failure.
            if (it.upgradeId != upgradeId) Single.error(InvalidUpgradeIdException(upgradeId, it.upgradeId)) else Single.just(it)
        }.doOnError {
            Timber.e(it, "Sync failed")
        }.doOnSuccess {
            Timber.d("Sync done: $it")
        }
}

/**
 * Returns exactly what strettoSync returns and only adds a success log.
 */
fun ICPPDevice.strettoSyncState(upgradeId: Int): Single<UpgradeSyncConfirmationMessage> {
    return strettoSync(upgradeId)
        .doOnSuccess {
            Timber.d("Sync state: $it")
        }

}

/**
 * Sends an upgrade start request and waits up to 5 s for UpgradeStartConfirmationMessage, with the
 * same error and disconnect handling as the other requests.
 */
fun ICPPDevice.strettoStart(): Single<UpgradeStartConfirmationMessage> {
    val startUpgradeRq = UpgradeStartRequestMessage()

    return observeDataEvent()
        .doOnSubscribe {
            Timber.d("Send upgrade data with result. Result: ${UpgradeStartConfirmationMessage::class.java.simpleName}. Command: ${startUpgradeRq.command} Payload: ${startUpgradeRq.payload.toFancyHexString()}")
        }
        .flatMap {
            if (it is UpgradeErrorIndMessage) {
                sendUpgradeData(UpgradeErrorResMessage(it.errorCode))
                    .andThen(Observable.error<StrettoMessage>(CenturionException("Stretto error. Error: ${it.errorCode}")))
            } else {
                Observable.just(it)
            }
        }
        .ofType(UpgradeStartConfirmationMessage::class.java)
        .mergeWith(
            upgradeData(startUpgradeRq.command, startUpgradeRq.payload.size, startUpgradeRq.payload) {
                priority = Priority.Low
            }.andThen(Observable.empty())
        ).takeUntil(
            connection.connectionStateChangeObservable
                .filter { it == ConnectionState.DISCONNECTED }
                .take(1)
                .flatMap { Observable.error<UpgradeStartConfirmationMessage>(CenturionException("Disconnected")) })
        .timeout(STRETTO_MESSAGE_TIMEOUT, TimeUnit.MILLISECONDS)
        .firstOrError()
        .doOnSubscribe {
            Timber.d("Start upgrade")
        }
}

/**
 * Reply timeout for strettoAbort, in milliseconds (120 s), used there in place of
 * STRETTO_MESSAGE_TIMEOUT.
 */
const val ABORT_TIMEOUT : Long = 120_000

/**
 * Waits for UpgradeAbortConfirmationMessage and discards it, so callers see only completion or
 * failure.
 */
fun ICPPDevice.strettoAbort(): Completable {
    val abortMsg = UpgradeAbortRequestMessage()

    return observeDataEvent()
        .doOnSubscribe {
            Timber.d("Send upgrade data with result. Result: ${UpgradeAbortConfirmationMessage::class.java.simpleName}. Command: ${abortMsg.command} Payload: ${abortMsg.payload.toFancyHexString()}")
        }
        .flatMap {
            if (it is UpgradeErrorIndMessage) {
                sendUpgradeData(UpgradeErrorResMessage(it.errorCode))
                    .andThen(Observable.error<StrettoMessage>(CenturionException("Stretto error. Error: ${it.errorCode}")))
            } else {
                Observable.just(it)
            }
        }
        .ofType(UpgradeAbortConfirmationMessage::class.java)
        .mergeWith(
            upgradeData(abortMsg.command, abortMsg.payload.size, abortMsg.payload) {
                priority = Priority.Low
            }.andThen(Observable.empty())
        ).takeUntil(
            connection.connectionStateChangeObservable
                .filter { it == ConnectionState.DISCONNECTED }
                .take(1)
                .flatMap { Observable.error<UpgradeAbortConfirmationMessage>(CenturionException("Disconnected")) })
        .timeout(ABORT_TIMEOUT, TimeUnit.MILLISECONDS)
        .firstOrError()
        .ignoreElement()
        .doOnSubscribe {
            Timber.d("Start abort")
        }
}

/**
 * Reads the whole stream into memory and closes it. It then listens for device data requests and
 * only afterwards sends the start data request, because the listener is the first source of the
 * merge. Each request is served from dcState, the count of bytes already handed out. Any data
 * event other than the two request types fails the flash, and that includes an error indication.
 */
fun ICPPDevice.flashingDFU(dfuStream: InputStream, bufferSize: Int): Observable<Float> {
    return Single.fromCallable {
        dfuStream.use { stream ->
            ByteStreams.toByteArray(stream)
        }
    }
        .flatMapObservable { dfu ->
            val dcState = Ref.LongRef()
            // Progress is the fraction of dfu sent so far (dcState / dfu.size). The stream ends
            // once dcState reaches dfu.size exactly.
            return@flatMapObservable observeDataEvent()
                .flatMap { response ->
                    when (response) {
                        is UpgradeStartDataRequestMessage -> {
                            Timber.d("Start data request")
                            // Answers the start data request with the first bufferSize bytes from
                            // dcState and reports bufferSize / dfu.size as progress.
                            strettoSendDataRequest(false, dfu.copyOfRange(dcState.element.toInt(), dcState.element.toInt() + bufferSize))
                                .andThen(Observable.just(bufferSize.toFloat() / dfu.size.toFloat()))
                                .also {
                                    // This runs while the chain is built, not when the send
                                    // finishes, so dcState already counts these bytes when the
                                    // next request is checked.
                                    dcState.element += bufferSize.toLong()
                                }
                        }

                        is UpgradeDataBytesRequestMessage -> {
                            // The device must ask for data exactly where dcState points. For
                            // example, after 384 bytes have gone out, a request at offset 0 fails
                            // with Unexpected address.
                            if (response.offest.toInt() != dcState.element.toInt()) {
                                Observable.error<Float>(CenturionException("Unexpected address. Response address: ${response.offest.toInt()} DC state: ${dcState.element}"))
                            } else {
                                // With 1000 bytes, dcState 768 and a request for 384, 768 + 384 >=
                                // 1000, so the last 232 bytes go out flagged as last and progress
                                // is 1. The takeUntil predicate then ends the stream because
                                // dcState equals dfu.size.
                                if (dcState.element + response.number.toInt() >= dfu.size) {
                                    val chunk = dfu.copyOfRange(dcState.element.toInt(), dfu.size)
                                    dcState.element += chunk.size

                                    return@flatMap strettoSendDataRequest(true, chunk)
                                        .andThen(Observable.just(1f))
                                } else {
                                    // Otherwise exactly response.number bytes are sent. For
                                    // example, from 384 with number 384 the bytes 384..768 go out
                                    // and progress becomes 768 / 1000 = 0.768.
                                    val chunk = dfu.copyOfRange(dcState.element.toInt(), dcState.element.toInt() + response.number.toInt())
                                    dcState.element += chunk.size

                                    return@flatMap strettoSendDataRequest(false, chunk)
                                        .andThen(Observable.just(dcState.element.toFloat() / dfu.size.toFloat()))
                                }
                            }
                        }

                        else -> Observable.error<Float>(CenturionException("Illegal message"))
                    }
                }.takeUntil(Predicate { dcState.element.toInt() == dfu.size })
        }
        .mergeWith(strettoStartDataRequest().andThen(Observable.empty()))
        .takeUntil(
            connection.connectionStateChangeObservable
                .filter { it == ConnectionState.DISCONNECTED }
                .take(1)
                .flatMap { Observable.error<Float>(CenturionException("Disconnected")) }
        ).doOnSubscribe {
            Timber.d("Start flashing")
        }
}

/**
 * Sends the range offset..offset+number of dfu, clipped to the file end, as bufferSize chunks and
 * emits one progress value per chunk. It does not wait for device requests. mergeArray subscribes
 * to every chunk send at once instead of one after another.
 */
fun ICPPDevice.flashDFU(
    dfu: ByteArray,
    offset: Long,
    number: Long,
    bufferSize: Int = 384
): Observable<Float> {
    var chunkCount: Long
    var sendingChunk: Int
    var chunk: ByteArray
    var progress: Float
    val observables = mutableListOf<Observable<Float>>()

    // Clips the range to the file: with size 1000, offset 900 and number 200, the length is 100.
    val length = if (offset + number > dfu.size) {
        (dfu.size - offset)
    } else {
        number
    }
    // Ceiling division. A length of 1000 with bufferSize 384 gives 2 full chunks plus one of 232,
    // so chunkCount is 3.
    chunkCount = (length / bufferSize) + if ((length % bufferSize) == 0L) 0 else 1

    for (i in 0..(chunkCount - 1)) {
        // Index of the final chunk, which may be shorter than bufferSize.
        sendingChunk = (chunkCount - 1).toInt()
        // Progress is measured at the start of each chunk. For offset 0, size 1000 and bufferSize
        // 384 the values are 0, 0.384 and 0.768, so this method never emits 1.
        progress = (offset + bufferSize * i).toFloat() / dfu.size
        when (i) {
            sendingChunk.toLong() -> {
                // The final chunk is flagged as last only when the requested range reaches or
                // passes the end of the file. Otherwise it ends at offset + number and stays
                // unflagged.
                if (offset+number >= dfu.size){
                    // last chunk the whole file
                    chunk = dfu.copyOfRange(
                        (bufferSize * i + offset).toInt(),
                        dfu.size
                    )
                    observables.add(strettoSendDataRequest(true, chunk)
                        .andThen(Observable.just(progress)))

                } else {
                    // last chunk by offset number
                    chunk = dfu.copyOfRange(
                        (offset + bufferSize * i).toInt(),
                        (offset + number).toInt()
                    )
                    observables.add(strettoSendDataRequest(false, chunk)
                        .andThen(Observable.just(progress)))
                }
            }
            else -> {
                // Non-final chunks are always a full bufferSize bytes, starting at offset +
                // bufferSize * i.
                chunk = dfu.copyOfRange(
                    (offset + bufferSize * i).toInt(),
                    (offset + bufferSize * (i + 1)).toInt()
                )

                observables.add(strettoSendDataRequest(false, chunk)
                    .andThen(Observable.just(progress)))
            }
        }
    }
    return Observable.mergeArray(*(observables.toTypedArray()))
        .doOnSubscribe {
            Timber.d("Sending $number with offset $offset")
        }
}

/**
 * Tells the device that data transfer may begin. flashingDFU sends it after its listener is
 * active.
 */
fun ICPPDevice.strettoStartDataRequest(): Completable =
    sendUpgradeData(UpgradeStartDataRequestMessage())
        .doOnSubscribe {
            Timber.d("Start data request")
        }

/**
 * Wraps one chunk in UpgradeDataMessage. last marks the final chunk of the file.
 */
fun ICPPDevice.strettoSendDataRequest(last: Boolean, data: ByteArray): Completable =
    sendUpgradeData(UpgradeDataMessage(last, data))
        .doOnSubscribe {
            Timber.d("Start data request. Last: $last Size: ${data.size}")
        }

/**
 * Timeout in milliseconds (30 s) for each image validation query.
 */
const val VALIDATION_TIMEOUT : Long = 30_000

/**
 * Polls validation until the device answers with UpgradeTransferCompleteIndicateMessage.
 * repeatWhen returns the completion signals unchanged, so a new query starts as soon as the
 * previous answer arrives, without delay. Any failed query ends the wait with that error, whether
 * from a timeout, a device error or a disconnect.
 */
fun ICPPDevice.strettoAwaitValidation(): Completable =
    strettoValidateImage()
        .doOnSubscribe {
            Timber.d("Await image validation")
        }
        .repeatWhen {
            it
        }.takeUntil(Predicate { it is UpgradeTransferCompleteIndicateMessage })
        .ignoreElements()

/**
 * Sends the validation query and resolves with the first non-error data event of any type within
 * VALIDATION_TIMEOUT.
 */
fun ICPPDevice.strettoValidateImage(): Single<StrettoMessage> =
    sendUpgradeDataWith(UpgradeIsValidationDoneRequestMessage(), VALIDATION_TIMEOUT)
        .doOnSubscribe {
            Timber.d("Send image validation")
        }
        .map {
            it
        }

/**
 * Sends proceed-to-commit together with a wait for the next data event, and only that first event
 * decides the outcome. A commit request is answered with a commit confirmation, and the method
 * then waits up to 5 s for UpgradeCompleteIndicateMessage. An immediate
 * UpgradeCompleteIndicateMessage completes at once, and any other message fails.
 */
fun ICPPDevice.strettoCommitImage(): Completable {
    // This value is passed to UpgradeCommitConfirmationMessage. Because it is a constant, the
    // confirmation always carries false.
    val isImgCommitted : Boolean = false

    return sendUpgradeData(UpgradeProceedToCommitMessage(true))
        .doOnSubscribe {
            Timber.d("Send upgrade data. Command: ${UpgradeProceedToCommitMessage::class.java.simpleName}")
        }.mergeWith(
            observeDataEvent()
                .firstOrError()
                .flatMapCompletable { received ->
                    when (received) {
                        is UpgradeCommitRequestMessage -> {
                            val commitConfirmation = UpgradeCommitConfirmationMessage(isImgCommitted)

                            return@flatMapCompletable observeDataEvent()
                                .doOnSubscribe {
                                    Timber.d("Send upgrade data with result. Result: ${UpgradeCompleteIndicateMessage::class.java.simpleName}. Command: ${commitConfirmation.command} Payload: ${commitConfirmation.payload.toFancyHexString()}")
                                }.flatMap {
                                    if (it is UpgradeErrorIndMessage) {
                                        sendUpgradeData(UpgradeErrorResMessage(it.errorCode))
                                            .andThen(Observable.error<StrettoMessage>(CenturionException("Stretto error. Error: ${it.errorCode}")))
                                    } else {
                                        Observable.just(it)
                                    }
                                }
                                .ofType(UpgradeCompleteIndicateMessage::class.java)
                                .mergeWith(
                                    upgradeData(commitConfirmation.command, commitConfirmation.payload.size, commitConfirmation.payload) { priority = Priority.Low }
                                        .andThen(Observable.empty())
                                ).takeUntil(
                                    connection.connectionStateChangeObservable
                                        .filter { it == ConnectionState.DISCONNECTED }
                                        .take(1)
                                        .flatMap { Observable.error<UpgradeCompleteIndicateMessage>(CenturionException("Disconnected")) })
                                .timeout(STRETTO_MESSAGE_TIMEOUT, TimeUnit.MILLISECONDS)
                                .firstOrError()
                                .ignoreElement()
                        }

                        is UpgradeCompleteIndicateMessage -> {
                            Completable.complete()
                        }
                        else -> {
                            Completable.error(CenturionException("Illegal message"))
                        }
                    }
                }
        )
}

/**
 * Sends the transfer-complete response flagged true and waits for no Stretto reply message.
 */
fun ICPPDevice.strettoReboot(): Completable =
    sendUpgradeData(UpgradeTransferCompleteResMessage(true))
        .doOnSubscribe {
            Timber.d("Send upgrade data. Command: ${UpgradeTransferCompleteResMessage::class.java.simpleName}")
        }

/**
 * Re-establishes the session after reboot with the same upgradeId. Each step is subscribed only
 * after the previous one succeeds, and a failure at any step, including an ID mismatch in sync,
 * stops the rest.
 */
fun ICPPDevice.strettoPostReboot(upgradeId: Int, bufferSize: Int): Completable =
    connectStretto(bufferSize)
        .doOnSubscribe {
            Timber.d("Post reboot connect")
        }
        .flatMap {
            strettoSync(upgradeId)
        }.flatMapCompletable {
            Completable.complete()
        }.andThen(strettoStart().ignoreElement())
        .andThen(strettoCommitImage())

/**
 * Sends a message and waits for no Stretto reply message. It sets retryCount to 0 and passes the
 * timeout (80 s by default) into the upgradeData request block.
 */
fun ICPPDevice.sendUpgradeData(message: StrettoMessage, timeout: Long = DATA_REQUEST_TIMEOUT): Completable {
    return upgradeData(message.command, message.payload.size, message.payload) {
        retryCount = 0
        this.timeout = timeout
    }.doOnSubscribe {
        Timber.d("Send upgrade data. Command: ${message.command} Payload: ${message.payload.toFancyHexString()}")
    }
}

/**
 * Like sendUpgradeDataWithResult but without type filtering: it resolves with the first data event
 * that is not an error indication. The same timeout is used in the request block and as the limit
 * on the whole wait.
 */
fun ICPPDevice.sendUpgradeDataWith(message: StrettoMessage, timeout: Long = STRETTO_MESSAGE_TIMEOUT): Single<StrettoMessage> =
    observeDataEvent()
        .flatMap {
            // A device error is acknowledged before the request fails
            if (it is UpgradeErrorIndMessage) {
                sendUpgradeData(UpgradeErrorResMessage(it.errorCode))
                    .andThen(Observable.error<StrettoMessage>(CenturionException("Stretto error. Error: ${it.errorCode}")))
            } else {
                Observable.just(it)
            }
        }
        .mergeWith(
            upgradeData(message.command, message.payload.size, message.payload) {
                priority = Priority.Low
                this.timeout = timeout
            }.andThen(Observable.empty())
        ).takeUntil(
            connection.connectionStateChangeObservable
                .filter { it == ConnectionState.DISCONNECTED }
                .take(1)
                .flatMap { Observable.error<StrettoMessage>(CenturionException("Disconnected")) })
        .timeout(timeout, TimeUnit.MILLISECONDS)
        .firstOrError()

/**
 * Mirrors disconnectStretto with upgradeCommand(true, bufferSize) and resolves with the first
 * UpgradeStatus seen.
 */
fun ICPPDevice.connectStretto(bufferSize: Int): Single<UpgradeStatus> = (this as Device).observeNotification
    .ofType(UpgradeStatusEvent::class.java)
    .map { it.status }
    .mergeWith(upgradeCommand(true, bufferSize))
    .firstOrError()
    .doOnSubscribe {
        Timber.d("Connect to Stretto. Buffer size : $bufferSize")
    }
    .doOnSuccess {
        Timber.d("Stretto connected. Status: $it")
    }

/**
 * Each call creates its own subscription to device notifications. It keeps only UpgradeDataEvent,
 * moves delivery to a background scheduler and parses each event with StrettoMessageFactory, so
 * every waiting method above filters its own copy of the stream.
 */
fun ICPPDevice.observeDataEvent(): Observable<StrettoMessage> =
    (this as Device).observeNotification
        .ofType(UpgradeDataEvent::class.java)
        .observeOnBackgroundScheduler()
        .map { StrettoMessageFactory.buildMessage(it.command, it.length, it.data) }
        .doOnNext {
            Timber.d("Upgrade data event: $it")
        }

/**
 * Default timeout in milliseconds (80 s) for sendUpgradeData.
 */
const val DATA_REQUEST_TIMEOUT : Long = 80_000
