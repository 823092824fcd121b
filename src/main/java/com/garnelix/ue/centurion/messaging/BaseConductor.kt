/*
 * Runs one request–response exchange at a time over an IConnection and passes notifications on to
 * subscribers. execute records the request, creates a fresh response subject and calls
 * sendMessageAndWaitResponse. That method sends the message bytes, then waits for the subject, a
 * disconnect or a timeout, whichever comes first. Bytes the connection reports as received or sent
 * reach the subclass through onDataReceived and onDataSent on the io scheduler. All stream
 * subscriptions share one CompositeDisposable, so close ends them together.
 */
package com.garnelix.ue.centurion.messaging

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.connection.ConnectionState
import com.garnelix.ue.centurion.connection.IConnection
import com.garnelix.ue.centurion.exception.ConnectionException
import com.garnelix.ue.centurion.exception.OperationException
import com.garnelix.ue.centurion.exception.OperationTimeOutException
import com.garnelix.ue.centurion.notificate.INotification
import com.garnelix.ue.centurion.notificate.INotificator
import com.garnelix.ue.centurion.utils.CenturionSchedulerProvider
import com.garnelix.ue.centurion.utils.observeOnBackgroundScheduler
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.SingleSubject
import timber.log.Timber
import java.io.Closeable
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class BaseConductor<T : IMessage>(connection: IConnection) : IConductor, Closeable {

    protected var connection: IConnection = connection

    /**
     * Set when an execute call is subscribed and cleared when it terminates; null means no
     * exchange is in progress.
     */
    protected var currentRequest: ConductorRequest? = null

    /**
     * The current request's message as T, or null when currentRequest is null.
     */
    protected val currentMessage: T?
        get() = currentRequest?.message as T?

    protected var expectedResponse: SingleSubject<T>? = null

    /**
     * Holds the connection and notificator subscriptions so close can dispose them all at once;
     * once it is disposed, anything added later is disposed immediately.
     */
    protected var subscription = CompositeDisposable()

    protected val notificatorList: MutableList<INotificator<*>> = mutableListOf()

    /**
     * Carries both notifications posted directly and those forwarded from each added notificator;
     * a relay never terminates, so its subscribers stay attached.
     */
    protected val notificationSubject: PublishRelay<INotification> = PublishRelay.create()

    override val observeNotification: Observable<INotification> = notificationSubject

    /**
     * Fair lock: waiting threads acquire it in arrival order.
     */
    protected val protectionLock = ReentrantLock(true)

    override fun postNotification(notification: INotification) {
        notificationSubject.accept(notification)
    }

    init {

        // retry resubscribes after every error, so a failure never leaves the receive stream
        // ended; handling moves to the io scheduler.
        connection.dataReceiveObservable
                .doOnError { Timber.tag(this::class.simpleName.orEmpty()).w("Data receiver error. Resubscribe") }
                .retry()
                .observeOn(CenturionSchedulerProvider.io)
                .apply { subscription.add(subscribe(::onDataReceived)) }

        // The sent-data stream is resubscribed and moved to the io scheduler the same way.
        connection.dataSentObservable
                .doOnError { Timber.tag(this::class.simpleName.orEmpty()).w("Data receiver error. Resubscribe") }
                .retry()
                .observeOn(CenturionSchedulerProvider.io)
                .apply { subscription.add(subscribe(::onDataSent)) }
    }

    /**
     * The returned Single is cold: nothing is recorded or sent until it is subscribed, and each
     * subscription starts a new exchange.
     */
    override fun execute(request: ConductorRequest): Single<IMessage> {
        val message = request.message as? T ?: return Single.error { UnsupportedOperationException("Message type is not supported") }
        return Single.defer {

            currentRequest = request
            // A fresh subject for each subscription; it is stored in expectedResponse and also
            // passed in as the response source.
            val newExpectedResponse = SingleSubject.create<T>()
            expectedResponse = newExpectedResponse

            // Only OperationTimeOutException is retried, and the retry counter starts at 1. With
            // retryCount 3, timeouts on attempts 1 and 2 lead to a resend, and a third timeout
            // fails the Single. Each retry resends the message but waits on the same subject.
            when {
                // Fails at once, with no send and no retries.
                !connection.isConnected() -> Single.error { ConnectionException.notConnectedException }

                else -> sendMessageAndWaitResponse(message, request.params.timeout, newExpectedResponse)
                        .retry { iteration, throwable ->
                            iteration < request.params.retryCount && throwable is OperationTimeOutException
                        }
                        .map { it as IMessage }
            }
        }.doOnSubscribe { Timber.tag(this::class.simpleName.orEmpty()).d("Executing start. Message: $message") }
                .doOnSuccess { Timber.tag(this::class.simpleName.orEmpty()).d("Execution success. Message: $message") }
                .doOnError { Timber.tag(this::class.simpleName.orEmpty()).d("Execution failed. Message: $message. Error: ${it.message}") }
                .doOnTerminate {
                    // Cleared on success or error so the next exchange starts with no request
                    // recorded.
                    expectedResponse = null
                    currentRequest = null
                }
    }

    /**
     * Whichever comes first wins: the response subject or a DISCONNECTED state event. If neither
     * arrives within timeout milliseconds, the Single fails with OperationTimeOutException.
     */
    protected open fun sendMessageAndWaitResponse(message: T, timeout: Long, responseSubject: Single<T>): Single<T> {
        return Single.defer {
            // The lock is held only while sendData is called and the chain is built, not while the
            // reply is awaited.
            protectionLock.withLock {

                // Waiting starts only after the send Completable completes, so a send error ends
                // the Single before any timeout applies.
                connection.sendData(message.buildCommandData())
                        .andThen(
                                responseSubject
                                        .observeOnBackgroundScheduler()
                                        .ambWith(
                                                connection.connectionStateChangeObservable
                                                        .filter { it == ConnectionState.DISCONNECTED }
                                                        .firstOrError()
                                                        .flatMap { Single.error<T> { OperationException("Connection lost") } }
                                        )
                                        .timeout(timeout, TimeUnit.MILLISECONDS, Single.error { OperationTimeOutException(message) })
                        )
            }
        }
    }

    /**
     * Called on the io scheduler for each chunk the connection reports as received.
     */
    abstract fun onDataReceived(data: ByteArray)

    abstract fun onDataSent(data: ByteArray)

    /**
     * Forwarded notifications are observed on the io scheduler before they reach
     * notificationSubject.
     */
    override fun addNotificator(notificator: INotificator<*>) {
        notificatorList.add(notificator)
        subscription.add(notificator.observeNotification
                .observeOn(CenturionSchedulerProvider.io)
                .subscribe(notificationSubject))
    }

    /**
     * Stops the data streams and the notificator forwarding; it does not touch an exchange already
     * in flight.
     */
    override fun close() {
        subscription.dispose()
        currentRequest = null
    }
}
