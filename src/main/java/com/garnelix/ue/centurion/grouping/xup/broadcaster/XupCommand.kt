package com.garnelix.ue.centurion.grouping.xup.broadcaster

import com.garnelix.ue.centurion.connection.Priority
import io.reactivex.Completable
import io.reactivex.subjects.CompletableSubject

/**
 * Abstract base class for a single unit of broadcaster operation in the XUP queue.
 *
 * Each command holds a [CompletableSubject] for its result. Concrete subclasses
 * provide the specific operation as a lazily evaluated [Completable].
 *
 * [TIMEOUT] is 30 seconds and [DATA_UPDATE_TIMEOUT] is 4 seconds.
 */
abstract class XupCommand {

    companion object{
        /**
         * Timeout in milliseconds for events such as a receiver being added.
         */
        const val TIMEOUT = 30_000L
        /**
         * Shorter timeout in milliseconds for confirming a broadcast mode change.
         */
        const val DATA_UPDATE_TIMEOUT = 4_000L

    }

    /**
     * Defaults to Normal; callers may raise it before queuing.
     */
    var priority: Priority = Priority.Normal

    /** The operation to execute for this command. */
    abstract val action: Completable

    /** Subject that carries the result of this command. */
    internal var resultSubject: CompletableSubject = CompletableSubject.create()

}
