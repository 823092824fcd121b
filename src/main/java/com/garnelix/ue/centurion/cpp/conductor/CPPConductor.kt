package com.garnelix.ue.centurion.cpp.conductor

import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.cpp.device.CPPMessage
import com.garnelix.ue.centurion.cpp.device.CenturionError
import com.garnelix.ue.centurion.cpp.notificate.notification.AuthorizationStatusNotification
import com.garnelix.ue.centurion.cpp.utils.CPPUtils
import com.garnelix.ue.centurion.exception.BusyException
import com.garnelix.ue.centurion.exception.MessageErrorResultException
import com.garnelix.ue.centurion.exception.OperationException
import com.garnelix.ue.centurion.messaging.BaseConductor
import com.garnelix.ue.centurion.messaging.ConductorRequest
import com.garnelix.ue.centurion.messaging.IMessage
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.messaging.requestParam
import com.garnelix.ue.centurion.utils.toFancyHexString
import io.reactivex.Single
import kotlin.concurrent.withLock
import timber.log.Timber

/**
 * CPPDevice-oriented Conductor implementation
 */
open class CPPConductor(connection: IConnection) : BaseConductor<CPPMessage>(connection) {

    companion object {
        const val COMMAND_TIMEOUT = 5_000L
        const val SW_ID_MAX_VALUE = 16
        const val RETRY_COUNTER = 3
    }

    @Volatile
    protected var swIdCounter = 0

    /**
     * Generate SW-id value using synchronized counter.
     *
     * @return SW-id value
     */
    @Synchronized
    private fun generateSWId(): Int {
        ++swIdCounter
        // Wraps 15 back to 1, so ids run 1..15 and never reach 0 or 16; 0 is left for
        // notifications (see processNotifications).
        swIdCounter = if (swIdCounter != SW_ID_MAX_VALUE) swIdCounter else 1
        return swIdCounter
    }

    /**
     * Each request may be retried up to 3 times with a 5 second timeout.
     */
    override val requestParams: RequestParams
        get() = requestParam {
            timeout = COMMAND_TIMEOUT
            retryCount = RETRY_COUNTER
        }

    override fun execute(request: ConductorRequest): Single<IMessage> {
        return when (val requestMessage: IMessage = request.message) {
            is CPPMessage -> {
                // Generate SW-Id for the CPP message before it is sent
                Single.defer {
                    // Assigned inside defer so each subscription, including retries, takes a fresh
                    // SW-id at send time rather than at request build time.
                    requestMessage.swId = generateSWId()
                    super.execute(request)
                }
            }
            else -> Single.error<IMessage>(
                UnsupportedOperationException(
                    "Message type is  not supported"
                )
            )
        }
    }

    /**
     * This function will be called each time a new data received for BLE characteristic that is set
     * for notifications. Function data this data see if it is a part of registered notifications.
     * and then process it accordingly.
     *
     * Override this method for custom processing on that side
     *
     * @param data obtained data
     */
    override fun onDataReceived(data: ByteArray) {
        // Holds the protection lock so matching against the current request and completing it
        // happen together.
        protectionLock.withLock {
            // Any failure while parsing or dispatching is logged and dropped, so one bad frame
            // does not break notification handling.
            runCatching {
                Timber.d("Message received. data: ${data.toFancyHexString()}")

                // Error responses are checked on the raw bytes first, because an error frame is
                // matched by feature, function and SW-id and must fail the pending request instead
                // of being parsed as a normal reply.
                if (processExpectedErrorMessage(data)) {
                    Timber.d("Expected message error received. Check whether  it is a response for a request")
                } else {
                    val message = CPPMessage(data)
                    when {
                        processExpectedMessage(message) -> Timber.d("Expected message received")
                        processNotifications(message) -> Timber.d("Notification received")
                        else -> processUnexpectedMessage(data)
                    }
                }
            }.onFailure { cause ->
                Timber.w("Error while processing received data. Message: ${cause.message}")
            }
        }
    }

    /**
     * This function will be called each time a new data sent via BLE.
     * Override this method for custom processing on this side.
     *
     * @param data sent data
     */
    override fun onDataSent(data: ByteArray) {
        // Nothing here
    }

    /**
     * Check whether it the message is whitelist event, i.e. "REMOTE OFF"
     *
     * @param data a message
     * @return **true** if the message is whitelist event, **false** otherwise
     */
    private fun processWhitelistEvent(data: ByteArray) =
        AuthorizationStatusNotification.isAuthorizationResponse(data)

    /**
     * Check for error messages that has the same SW-ID and feature-id value that was sent
     *
     * @param data a CPP message to check if it as an error response
     * @return **true** if the are equals; **false** otherwise
     */
    private fun checkErrorMessage(data: ByteArray): Boolean {
        // With no message in flight nothing counts as an error reply.
        return currentMessage?.run {
            CPPUtils.checkErrorMessage(data, feature, functionId, swId)
        } ?: false
    }

    /**
     * Check for messages that the same SW-ID value that was sent
     *
     * @param message a CPP message to check if it as a response
     * @return **true** if the are equals; **false** otherwise
     */
    private fun checkExpectedMessage(message: CPPMessage): Boolean {
        // A reply matches only when its SW-id equals the sent one and the request's own
        // expectedResult also accepts it.
        return currentRequest?.let { request ->
            (request.message as? CPPMessage)?.let { requestMessage ->
                (requestMessage.swId == message.swId) && request.expectedResult.invoke(message)
            } ?: false
        } ?: false
    }

    private fun buildError(data: ByteArray): OperationException {
        return when {
            // Byte at index 3 carries the error code; a frame shorter than 4 bytes throws here and
            // is caught by onDataReceived.
            data[3].toInt() and 0xFF == CenturionError.BUSY.code -> BusyException(data)
            else -> MessageErrorResultException(data[3].toInt() and 0xFF)
        }.also {
            Timber.d(it, " Error type: ${it::class.java.simpleName}")
        }
    }

    /**
     * Processing the message as an expected error message
     *
     * @param data a message to process
     * @return **true** if expected; **false** otherwise
     */
    private fun processExpectedErrorMessage(data: ByteArray): Boolean {
        if (checkErrorMessage(data)) {
            // Returns true even if no response is waiting, so the frame is consumed and not handed
            // to notificators.
            expectedResponse?.onError(buildError(data))
            return true
        }
        return false
    }

    /**
     * Processing the message as an expected message
     *
     * @param message a message to process
     * @return **true** if expected; **false** otherwise
     */
    private fun processExpectedMessage(message: CPPMessage): Boolean {
        if (checkExpectedMessage(message)) {
            expectedResponse?.onSuccess(message)
            return true
        }
        return false
    }

    /**
     * Processing the message as an notification
     *
     * @param msg a message to process
     * @return **true** if handled; **false** otherwise
     */
    private fun processNotifications(msg: CPPMessage): Boolean = when {
        // Only frames with SW-id 0 are offered to notificators; requests never use 0, so replies
        // cannot be mistaken for notifications.
        msg.swId == 0 -> {
            // Stops at the first notificator that returns true; a notificator that throws is
            // logged and treated as not handling the message.
            notificatorList.firstNotNullOfOrNull {
                try {
                    if (it.processNotification(msg)) {
                        true
                    } else {
                        null
                    }
                } catch (e: Exception) {
                    Timber.w("Notificator ${it::class.java.simpleName} failed to process. Error: ${e.message}")
                    null
                }
            } ?: false
        }
        else -> false
    }

    /**
     * Processing the message as an unexpected message
     *
     * @param data a message to process
     */
    private fun processUnexpectedMessage(data: ByteArray) {
        val hexString = data.toFancyHexString()
        // Unmatched frames are only logged; no request is completed or failed.
        Timber.d("Unexpected message received. Message: $hexString Expected: ${currentRequest?.message}")
    }
}
