/*
 * Defines the commands queued for XUP receivers: a base with the receiver's MAC and an overridable
 * priority, and two variants. Each variant pairs a device operation that returns a Completable or
 * a Single with a subject through which the caller awaits the outcome.
 */
package com.garnelix.ue.centurion.grouping.xup.receiver

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.utils.MAC
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.SingleSubject

/**
 * One operation to run on a receiver over its own BLE connection, queued by
 * XupReceiverCommandQueueResolver in priority order.
 */
abstract class BaseXupReceiverCommand(val receiverMAC: MAC) {
    /**
     * Normal by default; the join, leave and fetch command subclasses override it to High or Low.
     */
    open var priority: Priority = Priority.Normal
}

/**
 * A receiver operation with no result; resultSubject completes or fails with it.
 */
open class BaseCompletableCommand(
    receiverMAC: MAC,
    val operation: (Device) -> Completable
) : BaseXupReceiverCommand(receiverMAC) {
    val resultSubject: CompletableSubject = CompletableSubject.create()
}

/**
 * A receiver operation with a result; resultSubject emits it or fails.
 */
open class BaseSingleCommand<T>(
    receiverMAC: MAC,
    val operation: (Device) -> Single<T>
) : BaseXupReceiverCommand(receiverMAC) {
    val resultSubject: SingleSubject<T> = SingleSubject.create()
}
