/*
 * Adds a framing layer beneath the CPL chunking of CPLWrapperConnection for a byte stream.
 * Outgoing data is first split into CPL chunks by wrapCPLData, then each chunk gets a three-byte
 * header with a start marker and a 12-bit length, plus two checksum bytes, and the frames are sent
 * one after another. Incoming bytes are appended to a shared buffer, which is dropped after 500 ms
 * without new data. processBuffer cuts complete frames out of it and hands each payload to the
 * parent's CPL reassembly, keeping any incomplete tail for the next arrival.
 */
package com.garnelix.ue.centurion.cpp.connection

import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.cpp.utils.CRC16MCRF4XX
import com.garnelix.ue.centurion.utils.getByte
import com.garnelix.ue.centurion.utils.toFancyHexString
import com.garnelix.ue.centurion.utils.twoBytesToInt
import io.reactivex.Completable
import java.io.ByteArrayOutputStream
import java.io.IOException
import timber.log.Timber
import unsigned.toUByte
import unsigned.toUInt

class CLPSPPWrapperConnection(connection: IConnection) : CPLWrapperConnection(connection) {

    /**
     * Holds received bytes not yet consumed as complete frames; bufferRefreshTime records when
     * bytes were last written to it.
     */
    private val bufferStream = ByteArrayOutputStream(512)
    private var bufferRefreshTime: Long = 0

    companion object {

        /**
         * Amount of time to wait while data ready to be processed
         */
        private const val BUFFER_TIMEOUT = 500

        /**
         * Size of header for SPP tunneling protocol
         */
        private const val SPP_HEADER_SIZE = 3

        /**
         * Size of tail for SPP tunneling protocol
         */
        private const val SPP_TAIL_SIZE = 2

        /**
         * Start of frame value for SPP tunneling protocol
         */
        private const val SOF = 0x13A
    }

    /**
     * Wrapping runs inside defer, so it happens at subscription time; concat sends the frames in
     * order, each only after the previous one completes.
     */
    override fun sendData(data: ByteArray, param: Map<String, String>): Completable {
        return checkConnection().andThen(Completable.defer {
            wrapCPLData(data).map { wrapPayload(it) }.map { connection.sendData(it, param) }.let { Completable.concat(it) }
        })
    }

    override fun onDataReceived(data: ByteArray) {
        Timber.d("Received: ${data.toFancyHexString()}")
        //To process we need to collect a full message
        with(bufferStream) {
            // Leftover bytes from a frame that did not complete within BUFFER_TIMEOUT are
            // discarded so they cannot be joined to the start of a new frame.
            if ((System.currentTimeMillis() - bufferRefreshTime) > BUFFER_TIMEOUT && size() > 0) {
                Timber.d("Buffer timeout. Drop old buffer( ${bufferStream.size()} bytes)")
                reset()
            }
            try {
                write(data)
                bufferRefreshTime = System.currentTimeMillis()
            } catch (ignored: IOException) {
            }
            processBuffer(this)
        }
    }

    private fun processBuffer(bufferStream: ByteArrayOutputStream) {
        /**
         * Minimal size of message is header(3 bytes) + tail(2 bytes)
         */
        if (bufferStream.size() < SPP_HEADER_SIZE + SPP_TAIL_SIZE) {
            Timber.d("Buffer is too small to be processed")
            return
        }
        Timber.d("Process buffer")
        val buffer = bufferStream.toByteArray()

        var position = 0
        while (buffer.size > position + SPP_HEADER_SIZE + SPP_TAIL_SIZE) {
            // A bad start marker at the current position discards the whole buffer, including any
            // bytes after it, because the loop does not search for the next marker.
            if (!validateSOF(buffer[position], buffer[position + 1])) {
                position = buffer.size
                break
            }
            val payloadSize = extractPayloadSize(buffer, position)
            // Example: a frame with a 4-byte payload at position 0 ends at index 0+3+4+2-1 = 8, so
            // it needs 9 buffered bytes, and messageSize is then 9.
            val messageEnd = position + SPP_HEADER_SIZE + payloadSize + SPP_TAIL_SIZE - 1
            // An incomplete frame stops the loop with position still at its start, so its bytes
            // are kept for the next call.
            if (buffer.size <= messageEnd) {
                Timber.w("Invalid message. payload is corrupted. Start: $position end: $messageEnd payload size: $payloadSize")
                //Wait for new data
                break
            }
            val messageSize = messageEnd - position + 1
            Timber.d("Valid message detected. Size $messageSize")
            super.onDataReceived(extractPayload(buffer, position, payloadSize))
            position += messageSize
        }
        // Consumed bytes are removed by rewriting the stream with only the unprocessed tail.
        if (position != 0) {
            bufferStream.reset()
            Timber.d("End buffer process and drop $position bytes")
            if (position < buffer.size) {
                bufferStream.write(buffer, position, buffer.size - position)
            }
        } else {
            Timber.d("End buffer process")
        }
    }

    /**
     * Builds one frame: byte 0 is 0x13, byte 1 is 0xA0 plus bits 8 to 11 of the length, byte 2 is
     * the low length byte, then the payload and two checksum bytes from CRC16MCRF4XX over bytes 0
     * to crcPos-1. Example: a 500-byte (0x1F4) payload gives header 0x13 0xA1 0xF4 and a 505-byte
     * frame. Only 12 length bits are stored, which covers the chunks of at most 507 bytes that
     * wrapCPLData produces.
     */
    private fun wrapPayload(packet: ByteArray): ByteArray {
        val payloadSize = packet.size
        val crcPos = payloadSize + SPP_HEADER_SIZE
        val bytes = ByteArray(payloadSize + SPP_HEADER_SIZE + SPP_TAIL_SIZE)
        bytes[0] = 0x13.toUByte()
        bytes[1] = (((payloadSize and '\u0f00'.toInt()) shr 8) + 0xA0).toUByte()
        bytes[2] = (payloadSize and '\u00ff'.toInt()).toUByte()
        System.arraycopy(packet, 0, bytes, SPP_HEADER_SIZE, payloadSize)
        val crc = bytes.CRC16MCRF4XX(0, crcPos)
        bytes[crcPos] = crc.getByte(0)
        bytes[payloadSize + SPP_HEADER_SIZE + 1] = crc.getByte(1)
        return bytes
    }

    private fun extractPayload(data: ByteArray, position: Int, payloadSize: Int): ByteArray {
        val payload = ByteArray(payloadSize)
        System.arraycopy(data, position + SPP_HEADER_SIZE, payload, 0, payloadSize)
        return payload
    }

    /**
     * Reads back the length written by wrapPayload, taking the low nibble of byte 1 as the high
     * part and byte 2 as the low part.
     */
    private fun extractPayloadSize(data: ByteArray, position: Int): Int {
        val lenMsb = (data[position + 1].toUInt() and 0xF).toUByte()
        val lenLsb = data[position + 2]
        return twoBytesToInt(lenMsb, lenLsb)
    }

    /**
     * Checks that byte 0 is 0x13 and the high nibble of byte 1 is 0xA, the fixed parts of the
     * header wrapPayload writes; toUInt reads the bytes as unsigned so 0xA1 is not negative.
     */
    private fun validateSOF(lsb: Byte, msb: Byte): Boolean {
        return (lsb.toUInt() == 0x13) &&
                ((msb.toUInt() and 0xF0) == 0xA0)
    }

    private fun validateCRC(data: ByteArray, position: Int, payloadSize: Int): Boolean {
        val crc = data.CRC16MCRF4XX(position, payloadSize + SPP_HEADER_SIZE)
        val receivedCRC = twoBytesToInt(data[position + SPP_HEADER_SIZE + payloadSize + 1], data[position + SPP_HEADER_SIZE + payloadSize])
        return receivedCRC == crc
    }
}
