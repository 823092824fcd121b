/*
 * Declares the operation that registers an email subscription with name, birthday, country and
 * opt-in flag, returned as a deferred Single.
 */
package com.garnelix.ue.boom.core.email_capture_api

import io.reactivex.Single

interface EmailCaptureRepository {

    fun createSubscription(
            email: String,
            name: String,
            birthday: String,
            subscribed: Boolean,
            country: String
    ): Single<Any>

}
