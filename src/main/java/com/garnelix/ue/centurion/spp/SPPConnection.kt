/*
 * Manages one RFCOMM Bluetooth socket to the device at a given MAC. connect opens the socket and
 * starts a SessionThread, which reads incoming bytes and passes them to onDataReceived; sendData
 * writes through the socket's output stream. Every operation is a lazy RxJava Completable or
 * Single, so nothing happens until it is subscribed. connectionState goes DISCONNECTED,
 * CONNECTING, CONNECTED, and passes through RECONNECTING during a reconnect triggered by a failed
 * send; clearConnection sets it back to DISCONNECTED.
 */
package com.garnelix.ue.centurion.spp

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import com.garnelix.ue.centurion.connection.AbstractConnection
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.utils.MAC
import com.garnelix.ue.centurion.utils.TAG
import com.garnelix.ue.centurion.utils.retryWithDelay
import com.garnelix.ue.centurion.utils.toFancyHexString
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID
import kotlin.concurrent.withLock
import timber.log.Timber

/**
 * The optional discoverer is told when the connection registers and unregisters, and is checked
 * before a reconnect; without a discoverer, failed sends are never retried.
 */
class SPPConnection(
    val mac: MAC,
    private val discoverer: SPPDiscoverer? = null
) : AbstractConnection() {

    override val address: String = mac.toString()

    override val connectionType = ConnectionType.SPP

    protected lateinit var socket: BluetoothSocket
    /**
     * Taken from the current socket on each access, so after a reconnect, reads and writes use the
     * new socket.
     */
    protected val inStream: InputStream
        @Throws(IOException::class)
        get() = socket.inputStream

    protected val outStream: OutputStream
        @Throws(IOException::class)
        get() = socket.outputStream

    private var btStateDisposable: Disposable? = null
    private var suspendable = false
    /**
     * Replaced by startReadSessionThread on every connect and reconnect.
     */
    protected lateinit var sessionThread: SessionThread

    companion object {
        /**
         * Upper bound on the bytes delivered by one onDataReceived call.
         */
        private const val BUFFER_SIZE = 1536
        val LOGITECH_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        /**
         * Passed to retryWithDelay for the connect attempts.
         */
        const val RECONNECTION_RETRY_ATTEMPT = 2
        const val RECONNECTION_TIMEOUT = 1000L
    }

    override var isSuspendable: Boolean
        // Always reports false regardless of the value stored by the setter.
        get() = false
        set(isSuspendable) {
            this.suspendable = isSuspendable
        }

    override fun connect(): Completable {
        return Completable.fromCallable {
            // This state check runs outside the retried part, so a connection that is not
            // DISCONNECTED fails at once with IllegalStateException and is not retried.
            check(this.connectionState == ConnectionState.DISCONNECTED) {
                "Connection is already connected".toString()
            }
        }.andThen(
            Completable.defer {
                Timber.d("Address: $address Attempting connection")
                this.connectionState = ConnectionState.CONNECTING
                // If openSocket fails, the thread start and discoverer registration are skipped
                // and the attempt errors with socketFailedException.
                try {
                    openSocket()
                } catch (e: IOException) {
                    return@defer Completable.error(ConnectionException.socketFailedException)
                }
                startReadSessionThread()
                discoverer?.registerConnection(this)
                this.connectionState = ConnectionState.CONNECTED
                Completable.complete()
            }
                .doOnError { e ->
                    Timber.tag(this.TAG).e("Address: $address. Connection failed. Message: ${e.message}")
                    // Resets the state after each failed attempt, so the state is DISCONNECTED
                    // between retries.
                    this.connectionState = ConnectionState.DISCONNECTED
                }
                .retryWithDelay(RECONNECTION_RETRY_ATTEMPT, RECONNECTION_TIMEOUT)
                .doOnComplete {
                    Timber.tag(this.TAG).d("Address: $address Connection successful")
                }
                .doOnError { e ->
                    Timber.tag(this.TAG).e("Address: $address. Finally. Connection failed. Message: ${e.message}")
                    this.connectionState = ConnectionState.DISCONNECTED
                }
        )
    }


    /// Reopens the socket and restarts the read thread
    private fun reconnect(): Completable {
        return Completable.fromCallable {
            Timber.d("Address: $address Attempting reconnection")
            // RECONNECTING must be set before closeSocket: the old SessionThread then gets an
            // IOException and calls clearIfNecessary, which skips teardown in this state.
            this.connectionState = ConnectionState.RECONNECTING
            sessionThread.interrupt()
            closeSocket()
            try {
                openSocket()
            } catch (e: Throwable) {
                Timber.d(" Address: $address Reconnection failed. Message: ${e.message}")
                this.connectionState = ConnectionState.DISCONNECTED
                throw ConnectionException.socketFailedException
            }
            startReadSessionThread()
            this.connectionState = ConnectionState.CONNECTED
            Timber.d("Address: $address Reconnection successful")
        }
    }

    private fun closeSocket() {
        try {
            socket.close()
        } catch (e: Throwable) {
            Timber.w("Address: $address Failed to close socket. Message:${e.message}")
        }
    }

    @Throws(IOException::class)
    private fun openSocket() {
        socket = BluetoothAdapter.getDefaultAdapter()
            .getRemoteDevice(mac.toString())
            .createInsecureRfcommSocketToServiceRecord(LOGITECH_UUID)
        socket.connect()
    }

    private fun startReadSessionThread() {
        sessionThread = SessionThread().apply {
            priority = Thread.MAX_PRIORITY
            start()
        }
    }

    override fun disconnect(): Completable {
        return Completable.fromCallable {
                // Fails with IllegalStateException when not connected, so clearIfNecessary is not
                // reached.
                check(this.isConnected()) { "Connection is not connected, is socket connected: ${socket.isConnected}" }
            }
            .andThen(Completable.fromCallable {
                this.clearIfNecessary()
            })
    }

    private fun clearIfNecessary() {
        protectionLock.withLock {
            // Skipped while RECONNECTING, because reconnect is handling the socket, and when
            // already DISCONNECTED. A later call after the read thread has cleared the connection
            // therefore does nothing.
            if (connectionState != ConnectionState.RECONNECTING && connectionState != ConnectionState.DISCONNECTED) {
                clearConnection()
            }
        }
    }

    private fun clearConnection() = protectionLock.withLock {
        try {
            // Closing the socket is what ends a blocked read in SessionThread; the interrupt below
            // then stops its loop.
            socket.close()
        } catch (e: Throwable) {
            //Could get a socket closed exception here
            Timber.w("Address: $address Failed to close socket. Message:${e.message}")
        }

        sessionThread.interrupt()
        discoverer?.unregisterConnection(this)
        btStateDisposable?.dispose()
        // Set last, after the discoverer is unregistered and the Bluetooth state subscription is
        // disposed.
        this.connectionState = ConnectionState.DISCONNECTED
    }

    /*
    Delegates to the private overload; the param map is ignored
     */
    override fun sendData(data: ByteArray, param: Map<String, String>): Completable = sendData(data)
    private fun sendData(data: ByteArray): Completable {
        return checkConnection().andThen(
            Completable.fromCallable {
                try {
                    sendDataToSPP(data)
                } catch (e: IOException) {
                    Timber.w("Address: $address Error while sending spp data. Message{${e.message}}")
                    throw ConnectionException.streamWriteException
                }
            }.retry { count, error ->
                //Try to reconnect once
                if (error is ConnectionException && count == 1) {
                    // The retry predicate retries only on the first failure (count 1), only for a
                    // ConnectionException, and only when the discoverer lists a device with this
                    // address. It also needs the blocking reconnect to finish, since blockingGet
                    // returns null on success. A write is therefore tried at most twice, and a
                    // failed reconnect passes on the original error.
                    discoverer?.foundDevices?.find { it.address == this.address }?.let {
                        reconnect().blockingGet() == null
                    } ?: false
                } else
                    false
            }
        )
    }


    /**
     * Synchronized so that the bytes of concurrent sends do not interleave on the stream, and
     * onDataSent follows the matching write.
     */
    @Synchronized
    @Throws(IOException::class)
    protected fun sendDataToSPP(data: ByteArray) {
        outStream.write(data)
        onDataSent(data)
    }

    override fun readData(param: Map<String, String>): Single<ByteArray> {
        // Always errors; incoming data arrives only by push, from SessionThread.
        return Single.error(UnsupportedOperationException("Unsupported operation"))
    }

    override fun onDataReceived(data: ByteArray) {
        val msg = data.toFancyHexString()
        Timber.d("Address: $mac Received: $msg")
        super.onDataReceived(data)
    }

    override fun onDataSent(data: ByteArray) {
        val msg = data.toFancyHexString()
        Timber.d("Address: $mac Sent: $msg")
        super.onDataSent(data)
    }

    inner class SessionThread : Thread() {
        override fun run() {
            Timber.tag(this@SPPConnection.TAG).d("Address: $address Begin session thread")
            val buffer = ByteArray(BUFFER_SIZE)
            // Runs until the thread is interrupted or a read fails.
            while (!isInterrupted) {
                try {
                    //Safety in case the next read fails, so we don't accidentally read the same data again
                    buffer.fill(0)
                    // Blocks until data arrives. For example, a read returning 20 passes exactly
                    // bytes 0 through 19 on as a new 20-byte array.
                    val bytesRead = inStream.read(buffer)
                    // At end of stream (-1) the link is treated as lost.
                    if (bytesRead < 0) throw IOException("End of stream")
                    onDataReceived(buffer.copyOfRange(0, bytesRead))
                } catch (e: IOException) {
                    Timber.tag(this@SPPConnection.TAG).d("Address: $address Socket closed")
                    // A failed read also happens when disconnect or reconnect closes the socket;
                    // clearIfNecessary decides by state whether to tear down.
                    clearIfNecessary()
                    break
                }
            }
        }
    }
}
