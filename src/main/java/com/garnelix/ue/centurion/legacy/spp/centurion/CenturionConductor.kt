package com.garnelix.ue.centurion.legacy.spp.centurion

import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.exception.MessageErrorResultException
import com.garnelix.ue.centurion.legacy.devicedata.AckResponse
import com.garnelix.ue.centurion.messaging.BaseConductor
import com.garnelix.ue.centurion.messaging.RequestParams
import com.garnelix.ue.centurion.utils.toFancyHexString
import com.garnelix.ue.centurion.utils.twoBytesToInt
import kotlin.concurrent.withLock
import timber.log.Timber
import unsigned.toUInt

/**
 * LegacySPPDevice-oriented Conductor: one command in flight, replies matched by the request's
 * response check rule, negative ACKs turned into errors, and every received message except an
 * ACK acknowledged back to the device.
 */
open class CenturionConductor(connection: IConnection) : BaseConductor<CenturionMessage>(connection) {

    companion object {
        const val COMMAND_TIMEOUT = 7000L
        const val RETRY_COUNTER = 3
        const val ACK_MESSAGE_PAYLOAD_LENGTH = 3
    }

    override val requestParams: RequestParams
        get() = RequestParams(timeout = COMMAND_TIMEOUT, retryCount = RETRY_COUNTER)

    override fun onDataReceived(data: ByteArray) {
        protectionLock.withLock {
            runCatching {
                Timber.d("Message received. data: ${data.toFancyHexString()}")
                // A buffer longer than its first length byte plus one holds several frames back to
                // back; each frame starts with a length byte counting the bytes after it.
                var currentIndex = 0
                // Only an exact repeat of the frame just before is dropped.
                var previousMessage = byteArrayOf()
                while (currentIndex < data.size) {
                    val length = data[currentIndex].toUInt() + 1
                    if (currentIndex + length > data.size) {
                        processUnexpectedMessage(data.copyOfRange(currentIndex, data.size))
                        return
                    }
                    val message = data.copyOfRange(currentIndex, currentIndex + length)
                    if (message.contentEquals(previousMessage)) {
                        Timber.i("previous msg and this msg are same, do not notify")
                    } else {
                        processMessage(message)
                    }
                    previousMessage = message
                    currentIndex += length
                }
            }.onFailure { cause ->
                Timber.w("Error while processing received data. Message: ${cause.message}")
            }
        }
    }

    override fun onDataSent(data: ByteArray) {
        // Nothing here
    }

    /**
     * Processes only one message.
     */
    private fun processMessage(data: ByteArray) {
        if (data.size < CenturionMessage.COMMAND_MIN_SIZE) {
            processUnexpectedMessage(data)
            return
        }
        val msg = CenturionMessage(data)
        // An error ACK for the pending command must be routed before the general match, because
        // an ACK for that command would satisfy both.
        when {
            processExpectedErrorMessage(msg) -> Timber.d("Expected message error received")
            processExpectedMessage(msg) -> Timber.d("Expected message received")
            processNotifications(msg) -> Timber.d("Notification received")
            else -> {
                processUnexpectedMessage(data)
                sendAck(msg.commandId)
            }
        }
    }

    /**
     * An ACK of exactly three payload bytes naming the pending command, with a status other than
     * OK.
     */
    private fun checkErrorMessage(msg: CenturionMessage): Boolean {
        val current = currentMessage ?: return false
        return msg.commandId == CenturionCommand.Acknowledge.code
                && msg.payload.size == ACK_MESSAGE_PAYLOAD_LENGTH
                && current.commandId == twoBytesToInt(msg.payload[0], msg.payload[1])
                && msg.payload[2].toUInt() != AckResponse.OK.code
    }

    private fun processExpectedErrorMessage(msg: CenturionMessage): Boolean {
        if (checkErrorMessage(msg)) {
            // third octet contains error
            expectedResponse?.onError(MessageErrorResultException(msg.payload[2].toUInt()))
            return true
        }
        return false
    }

    private fun processExpectedMessage(msg: CenturionMessage): Boolean {
        val request = currentRequest ?: return false
        if (request.expectedResult.invoke(msg)) {
            // Every reply except a plain ACK is acknowledged back to the device.
            if (msg.commandId != CenturionCommand.Acknowledge.code) {
                sendAck(msg.commandId)
            }
            expectedResponse?.onSuccess(msg)
            return true
        }
        return false
    }

    /**
     * The first notificator that accepts the message wins; a throwing notificator is logged and
     * the next one is tried.
     */
    private fun processNotifications(msg: CenturionMessage): Boolean =
        notificatorList.firstNotNullOfOrNull {
            try {
                if (it.processNotification(msg)) {
                    sendAck(msg.commandId)
                    true
                } else {
                    null
                }
            } catch (e: Exception) {
                Timber.w("Notificator ${it::class.java.simpleName} failed to process. Error: ${e.message}")
                null
            }
        } ?: false

    private fun processUnexpectedMessage(data: ByteArray) {
        Timber.d("Unexpected message received. Message: ${data.toFancyHexString()} Expected: $currentMessage")
    }

    /**
     * The ACK is sent fire-and-forget; a failed send is ignored.
     */
    private fun sendAck(commandId: Int) {
        connection.sendData(
            CenturionMessage(
                CenturionCommand.Acknowledge.code,
                byteArrayOf(
                    (commandId shr 8 and 0xFF).toByte(),
                    (commandId and 0xFF).toByte(),
                    AckResponse.OK.code.toByte()
                )
            ).buildCommandData()
        ).subscribe({}, {})
    }
}
