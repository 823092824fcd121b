/*
 * Holds input, priority and a function producing a Single, whose outcome is published through
 * result.
 */
package com.garnelix.ue.centurion

import com.garnelix.ue.centurion.connection.Priority

import io.reactivex.Single
import io.reactivex.subjects.SingleSubject

class Job<T, R>(val data: T, val priority: Priority, val job: (T) -> Single<R>) {
    val result: SingleSubject<R> = SingleSubject.create()
}
