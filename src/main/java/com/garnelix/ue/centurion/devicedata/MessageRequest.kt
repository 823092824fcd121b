/*
 * Holds a conductor request with its priority and acts as a one-shot observer for its reply.
 * Whatever runs the request feeds the reply or error in, and callers read it through the Single
 * from asObservable.
 */
package com.garnelix.ue.centurion.devicedata

import com.garnelix.ue.centurion.connection.Priority
import com.garnelix.ue.centurion.messaging.ConductorRequest
import com.garnelix.ue.centurion.messaging.IMessage

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.SingleSubject

class MessageRequest(val command: ConductorRequest, val priority: Priority = Priority.Normal) : SingleObserver<IMessage> {
    private val subject = SingleSubject.create<IMessage>()
    override fun onSubscribe(d: Disposable) {}
    override fun onSuccess(result: IMessage) {
        // Only the first terminal signal is passed on; any later success or error is dropped,
        // because the subject can end only once.
        if (!subject.hasThrowable() && !subject.hasValue()) subject.onSuccess(result)
    }

    override fun onError(throwable: Throwable) {
        if (!subject.hasThrowable() && !subject.hasValue()) subject.onError(throwable)
    }

    fun asObservable(): Single<IMessage> = subject


}
