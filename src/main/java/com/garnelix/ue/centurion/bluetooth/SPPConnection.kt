/*
 * Keeps one Bluetooth SPP link to a single device and exposes connect, disconnect and send as
 * RxJava Completables. connect checks the state, then retries opening an insecure RFCOMM socket,
 * starts a reader thread and registers with SPPDiscoverer, moving connectionState from CONNECTING
 * to CONNECTED, or back to DISCONNECTED on failure. SessionThread reads chunks from the socket and
 * passes them to onDataReceived; on a read error it clears the connection unless a reconnect is
 * running. sendData writes to the socket's output stream and, after a stream-level write failure,
 * reconnects once and retries. socket and sessionThread are lateinit and are first assigned during
 * connect.
 */
package com.garnelix.ue.centurion.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import com.garnelix.ue.centurion.applyConnectivityTaskSchedulers
import com.garnelix.ue.centurion.connection.AbstractConnection
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.ConnectionType
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.log.CLog
import com.garnelix.ue.centurion.ultis.MAC
import com.garnelix.ue.centurion.ultis.retryWithDelay
import com.garnelix.ue.centurion.ultis.toFancyHexString
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiPredicate
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * A connection that communicates via a standard SPP (Serial Port Profile) channel.
 *
 * @param mac the Bluetooth MAC used by this connection
 */
class SPPConnection(val mac: MAC) : AbstractConnection() {

    override val address: String = mac.toString()
    override val connectionType: ConnectionType = ConnectionType.SPP

    /**
     * The getter reads the current socket on each access, so the streams follow the socket that
     * reconnect replaces; reading it before any socket is assigned throws
     * UninitializedPropertyAccessException.
     */
    protected val inStream: InputStream
        get() = socket.inputStream

    protected val outStream: OutputStream
        get() = socket.outputStream

    protected lateinit var socket: BluetoothSocket

    private var suspendable = false

    override fun setSuspendable(isSuspendable: Boolean) {
        suspendable = isSuspendable
    }

    protected lateinit var sessionThread: SessionThread

    companion object {
        /**
         * Passed to retryWithDelay in connect, together with RECONNECTION_TIMEOUT as the delay
         * argument.
         */
        const val RECONNECTION_RETRY_ATTEMPT = 2
        const val RECONNECTION_TIMEOUT = 1000L
        private const val BUFFER_SIZE = 1024
        /**
         * The standard Serial Port Profile service UUID, used to create the RFCOMM socket.
         */
        val LOGITECH_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
    }

    override fun connect(): Completable =
        Completable
            .fromCallable {
                // This check runs at subscription time, so a second connect fails before any
                // socket is opened and before the retry wrapper is subscribed.
                if (connectionState != ConnectionState.DISCONNECTED) {
                    throw IllegalStateException("Connection is already connected")
                }
            }
            .andThen(
                retryWithDelay(
                    Completable.defer {
                        CLog.d(this, "Attempting connection. Address: $address")

                        connectionState = ConnectionState.CONNECTING

                        try {
                            openSocket()
                        } catch (e: IOException) {
                            // Returning an error instead of throwing lets retryWithDelay see the
                            // failure; no reader thread is started for a failed socket.
                            return@defer Completable.error(ConnectionException(ConnectionException.MESSAGE_CONNECTION_FAILED_SOCKET))
                        }

                        startReadSessionThread()

                        // Registration happens only once the socket is open and the reader is
                        // running.
                        SPPDiscoverer.registerConnection(this)

                        connectionState = ConnectionState.CONNECTED

                        Completable.complete()
                    }.doOnError { e ->
                        CLog.e(this, "Connection failed. Address: $address. Message: ${e.message}")
                    },
                    RECONNECTION_RETRY_ATTEMPT, RECONNECTION_TIMEOUT
                )
                    .doOnComplete {
                        CLog.d(this, "Connection successful. Address: $address")
                    }
                    .doOnError {
                        // Any failure of the connection attempt resets the state to
                        // DISCONNECTED.
                        connectionState = ConnectionState.DISCONNECTED
                    }
            )

    /**
     * Attempt to close the connection and reconnect.
     *
     */
    @SuppressLint("CheckResult")
    private fun reconnect(): Completable = Completable.fromCallable {
        CLog.d(this, "Attempting reconnection. Address: $address")

        connectionState = ConnectionState.RECONNECTING

        // The interrupt alone does not unblock a pending read; closing the socket makes read
        // throw, and because the state is already RECONNECTING the old thread exits without
        // clearing the connection.
        sessionThread.interrupt()
        closeSocket()

        try {
            openSocket()
        } catch (e: Throwable) {
            CLog.d(this, "Reconnection failed. Address: $address. Message: ${e.message}")
            connectionState = ConnectionState.DISCONNECTED
            throw ConnectionException(ConnectionException.MESSAGE_CONNECTION_FAILED_SOCKET, e)
        }

        startReadSessionThread()

        connectionState = ConnectionState.CONNECTED

        CLog.d(this, "Reconnection successful. Address: $address")
    }

    /**
     * Close errors are logged and swallowed so that reconnect can still open a new socket.
     */
    private fun closeSocket() {
        try {
            socket.close()
        } catch (t: Throwable) {
            CLog.w(this, "Failed to close socket. Address: $address Message:${t.message}")
        }
    }

    @Throws(IOException::class)
    private fun openSocket() {
        // connect blocks until the link is up or throws IOException, which callers turn into a
        // ConnectionException.
        socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac.toString())
            .createInsecureRfcommSocketToServiceRecord(LOGITECH_UUID)
        socket.connect()
    }

    private fun startReadSessionThread() {
        sessionThread = SessionThread()
        sessionThread.priority = Thread.MAX_PRIORITY
        sessionThread.start()
    }

    /**
     * Fails with IllegalStateException when not connected; otherwise clearConnection runs.
     */
    override fun disconnect(): Completable = Completable.fromCallable {
        if (!isConnected()) {
            throw IllegalStateException("Connection is not connected")
        }
    }.andThen(clearConnection())

    /**
     * Closes the socket, unregisters the connection and marks it as disconnected.
     */
    private fun clearConnection(): Completable {
        // The session thread also calls this after link loss, so a failing close is only logged
        // and the state still ends as DISCONNECTED.
        return Completable.fromCallable {
            try {
                socket.close()
            } catch (t: Throwable) {
                CLog.w(this, "Failed to close socket. Address: $address Message:${t.message}")
            }

            SPPDiscoverer.unregisterConnection(this)

            connectionState = ConnectionState.DISCONNECTED
        }
    }

    /**
     * param is ignored for SPP.
     */
    override fun sendData(data: ByteArray, param: Map<String, String>): Completable {
        return sendData(data)
    }

    /**
     * Send data to the headset via SPP.
     *
     * @param data the data to send
     */
    @SuppressLint("CheckResult")
    private fun sendData(data: ByteArray): Completable {

        // checkConnection is subscribed once, because the retry below applies only to the write.
        return checkConnection()
            .andThen(Completable.fromCallable {
                try {
                    sendDataToSPP(data)
                } catch (e: IOException) {
                    CLog.w(this, "Error while sending spp data. Address: $address Message{${e.message}}")
                    // In the retry predicate, iteration counts retries starting at 1. If the first
                    // write fails with an IOException, reconnect runs blocking; blockingGet
                    // returns null on success, so the write is retried once. A second failure
                    // gives iteration 2 and the error propagates. A failed reconnect returns its
                    // Throwable, so there is no retry.
                    throw ConnectionException(ConnectionException.MESSAGE_STREAM_WRITE_FAILED, e)
                }
            }.retry(BiPredicate { iteration, error ->
                // a single retry after a successful reconnect when the write failed at the stream level
                error.cause is IOException && iteration == 1 && reconnect().blockingGet() == null
            }))
    }

    @Throws(IOException::class)
    protected fun sendDataToSPP(data: ByteArray) {
        outStream.write(data)
        // onDataSent is reached only after write returns without an exception.
        onDataSent(data)
    }

    override fun readData(param: Map<String, String>): Single<ByteArray> {
        // Incoming data arrives only through SessionThread and onDataReceived.
        return Single.error(UnsupportedOperationException("Unsupported operation"))
    }

    override fun onDataReceived(data: ByteArray) {
        CLog.d(this, "Address: $mac Received: ${data.toFancyHexString()}")
        super.onDataReceived(data)
    }

    override fun onDataSent(data: ByteArray) {
        CLog.d(this, "Address: $mac Sent: ${data.toFancyHexString()}")
        super.onDataSent(data)
    }

    override fun isSuspendable() = false

    /**
     * Thread responsible for reading data from [inStream] in chunks of up to [BUFFER_SIZE] bytes and invoking [onDataReceived].
     *
     */
    inner class SessionThread : Thread() {
        @SuppressLint("CheckResult")
        override fun run() {
            CLog.d(this@SPPConnection, "Begin session thread. Address: $address")
            val buffer = ByteArray(BUFFER_SIZE)
            var bytesRead: Int
            // The loop normally ends through an IOException from read, after which run returns.
            while (!isInterrupted) {
                try {
                    buffer.fill(0)
                    bytesRead = inStream.read(buffer)

                    // If read returns -1 at end of stream, the link is treated as lost.
                    if (bytesRead < 0) {
                        throw IOException("End of stream")
                    }
                    // copyOfRange gives each callback its own array of exactly bytesRead length,
                    // for example a 5-byte read yields a 5-byte array, so reusing the buffer does
                    // not affect delivered data.
                    onDataReceived(buffer.copyOfRange(0, bytesRead))
                } catch (e: IOException) {
                    CLog.d(this@SPPConnection, "Connection lost. Address: $address")

                    // During a reconnect the socket was closed on purpose, and clearing here would
                    // tear down the new socket that reconnect opens.
                    if (connectionState == ConnectionState.RECONNECTING) {
                        return
                    }

                    // The empty handlers swallow any error from clearConnection, and the thread
                    // ends right after subscribing.
                    clearConnection().applyConnectivityTaskSchedulers().subscribe({}, {})
                    return
                }
            }
        }
    }
}
