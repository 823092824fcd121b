/*
 * Implements the subscription repository by packing the caller's arguments into a request entity
 * and passing it to the web service, with the country argument becoming the entity's countryCode
 * field.
 */
package com.garnelix.ue.boom.core.email_capture_api.impl

import com.garnelix.ue.boom.core.email_capture_api.EmailCaptureRepository
import com.garnelix.ue.boom.core.email_capture_api.impl.model.SubscribeRequestEntity
import com.garnelix.ue.boom.core.ue.UEWebService

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class EmailCaptureRepositoryImpl(
    private val ueWebService: UEWebService
): EmailCaptureRepository {

    override fun createSubscription(
        email: String,
        name: String,
        birthday: String,
        subscribed: Boolean,
        country: String
    ): Single<Any> {
        // subscribeOn runs the service call's subscription on the IO scheduler, so the network
        // work starts off the caller's thread, while the thread results are observed on is left to
        // the caller.
        return ueWebService
            .createSubscription(
                SubscribeRequestEntity(
                    email = email,
                    name = name,
                    birthday = birthday,
                    countryCode = country,
                    subscribed = subscribed
                )
            )
            .subscribeOn(Schedulers.io())
    }

}
