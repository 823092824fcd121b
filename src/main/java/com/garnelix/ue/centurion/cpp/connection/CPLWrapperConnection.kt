/*
 * Splits outgoing data into numbered chunks of at most 506 payload bytes and reassembles incoming
 * chunks into whole messages. Each chunk starts with a sequence byte whose upper seven bits are
 * the chunk index and whose bit 0 marks that more chunks follow. Received chunks go through
 * onDataReceived, which publishes each raw chunk on a relay and then feeds postCPLData. That
 * method checks the index against expectedMessageNumber under protectionLock; once a chunk without
 * the continuation flag arrives, it joins the stored payloads and passes the message to the
 * parent's onDataReceived. readData sends polled data through the same path.
 */
package com.garnelix.ue.centurion.cpp.connection

import com.google.common.base.Preconditions
import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.connection.WrapperConnection
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.utils.TAG
import com.garnelix.ue.centurion.utils.checkBit
import com.garnelix.ue.centurion.utils.concat
import com.garnelix.ue.centurion.utils.toFancyHexString
import io.reactivex.Completable
import io.reactivex.Single
import timber.log.Timber
import unsigned.toUInt

open class CPLWrapperConnection(connection: IConnection) : WrapperConnection(connection) {

    private var senderMessageNumber: Int = BEGINNING_MESSAGE_NUMBER
    @Volatile
    private var expectedMessageNumber: Int = BEGINNING_MESSAGE_NUMBER
    private val messageList = ArrayList<ByteArray>()
    private val cplMessageReceived = PublishRelay.create<ByteArray>()
    private val cplBufferSize = BUFFER_SIZE

    companion object {
        private const val BEGINNING_MESSAGE_NUMBER = 0
        private const val HEADER_SIZE = 6
        private const val MAX_MESSAGE_NUMBER = 128
        private const val BUFFER_SIZE = 512
    }

    /**
     * Example: a 1200-byte payload yields 3 chunks of 506, 506 and 188 bytes with sequence bytes
     * 0x01, 0x03 and 0x04. An empty payload yields 0 pieces and an empty array, so nothing is
     * sent.
     */
    fun wrapCPLData(payload: ByteArray): Array<ByteArray> {
        Preconditions.checkNotNull(payload)
        val chunkSize = cplBufferSize - HEADER_SIZE
        var chunkPieces: Int = payload.size / chunkSize
        if (payload.size % chunkSize != 0) {
            ++chunkPieces
        }
        val result = ArrayList<ByteArray>()
        //Don't wrap data if fits into one send chunk
        if (chunkPieces == 1) {
            val buf = ByteArray(payload.size + 1)
            //0x00 == Last and only message
            buf[0] = (0x00).toByte()
            System.arraycopy(payload, 0, buf, 1, payload.size)
            result.add(buf)
            return result.toTypedArray()
        }
        var restData = payload.size
        var payloadCount = 0
        var payloadPosition = 0
        var chunkSize1: Int
        while (chunkPieces > 0) {
            chunkSize1 = if (restData > chunkSize) chunkSize else restData
            restData -= chunkSize1
            val buf = ByteArray(chunkSize1 + 1)
            // The index goes into bits 1 to 7; bit 0 is set on every chunk except the last, and
            // isMessageEnded tests that flag.
            var sequence = payloadCount shl 1
            if (restData > 0) {
                sequence = sequence or 1
            }
            buf[0] = sequence.toByte()
            System.arraycopy(payload, payloadPosition, buf, 1, chunkSize1)
            result.add(buf)
            payloadPosition += chunkSize1
            payloadCount++
            --chunkPieces
        }
        return result.toTypedArray()
    }

    override fun sendData(data: ByteArray, param: Map<String, String>): Completable {
        return checkConnection().andThen(
                Completable.defer {
                    // Chunks are sent in order, each after the previous one completes; a failure
                    // while sending is replaced by streamWriteException, while errors from
                    // checkConnection pass through unchanged.
                    wrapCPLData(data)
                            .map { connection.sendData(it) }
                            .let { Completable.concat(it) }
                }
                        .onErrorResumeNext {
                            Timber.tag(TAG).w("Error while sending spp data ${data.toFancyHexString()}")
                            Completable.error(ConnectionException.streamWriteException)
                        })
    }

    override fun readData(param: Map<String, String>): Single<ByteArray> {
        return connection
                .readData(param)
                .doOnSuccess {
                    // Polled data enters the same reassembly path as data pushed through
                    // onDataReceived.
                    onDataReceived(it)
                }
    }

    /**
     * Example: chunks 0x01, 0x03 and 0x04 carry indices 0, 1 and 2, so expectedMessageNumber
     * advances to 1, 2 and 3, and the third chunk, lacking bit 0, triggers delivery. A chunk with
     * a non-matching index, such as index 1 arriving first, discards all stored chunks and waits
     * for index 0 again.
     */
    private fun postCPLData(data: ByteArray) {
        with(protectionLock) {
            lock()
            try {
                var messageNumber = getMessageNumber(data)
                // Index 0 with chunks still pending means a new message has started; dropping the
                // old chunks resets expectedMessageNumber to 0, so this chunk is accepted below.
                if (messageNumber == BEGINNING_MESSAGE_NUMBER && messageList.isNotEmpty()) {
                    Timber.d("Address: $address Message number is 0. Clear data")
                    dropDataAndWaitForNextMessage()
                }
                if (messageNumber == expectedMessageNumber) {
                    ++messageNumber
                    expectedMessageNumber = messageNumber
                    messageList.add(data)
                    if (isMessageEnded(data)) {
                        postMessageToSubscriber()
                    }
                } else {
                    Timber.d("Address: $address Wrong message number received. " +
                            "Received: $messageNumber " +
                            "Expected: $expectedMessageNumber. " +
                            "Clear data")
                    dropDataAndWaitForNextMessage()
                }
            } finally {
                unlock()
            }
        }
    }

    private fun isMessageEnded(data: ByteArray): Boolean {
        return !data[0].checkBit(0)
    }

    private fun getMessageNumber(data: ByteArray): Int {
        // toUInt reads the byte as unsigned, so the shift yields 0 to 127 without sign extension.
        return data[0].toUInt() shr 1
    }

    private fun dropDataAndWaitForNextMessage() {
        Timber.d("Address: $address Drop data: ${messageList.concat().toFancyHexString()}")
        messageList.clear()
        expectedMessageNumber = BEGINNING_MESSAGE_NUMBER
    }

    /**
     * Skips the sequence byte of each chunk; for example, chunks of 507, 507 and 189 bytes give a
     * 1200-byte message. State is reset afterwards, so the next accepted chunk must have index 0.
     */
    private fun postMessageToSubscriber() {
        var position = 0
        var totalDataSize = 0
        messageList.forEach { totalDataSize += it.size - 1 }
        val tmpBuffer = ByteArray(totalDataSize)
        messageList.forEach {
            System.arraycopy(it, 1, tmpBuffer, position, it.size - 1)
            position += it.size - 1
        }
        onCPLMessageReceived(tmpBuffer)
        dropDataAndWaitForNextMessage()
    }

    /**
     * Emits every raw chunk, sequence byte included, before reassembly.
     */
    fun observeCPLMessageReceived(): PublishRelay<ByteArray> {
        return cplMessageReceived
    }

    private fun incrementExpectedNumber() {
        expectedMessageNumber = (expectedMessageNumber + 1) % MAX_MESSAGE_NUMBER
    }

    private fun incrementSenderNumber() {
        senderMessageNumber = (senderMessageNumber + 1) % MAX_MESSAGE_NUMBER
    }

    override fun onDataReceived(data: ByteArray) {
        Timber.d("Address: $address CPL Received: ${data.toFancyHexString()}")
        // The relay sees the chunk before postCPLData runs, so subscribers receive it even if
        // reassembly later drops it.
        cplMessageReceived.accept(data)
        postCPLData(data)
    }

    override fun onDataSent(data: ByteArray) {
        Timber.d("Address: $address Sent: ${data.toFancyHexString()}")
        dataSentObservable.accept(data)
    }

    /**
     * Hands the reassembled message, with its sequence bytes removed, to the parent's receive
     * handling.
     */
    private fun onCPLMessageReceived(data: ByteArray) {
        Timber.d("Address: $address Received: ${data.toFancyHexString()}")
        super.onDataReceived(data)
    }

}
