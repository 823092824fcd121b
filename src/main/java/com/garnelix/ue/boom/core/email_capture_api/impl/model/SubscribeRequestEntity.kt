/*
 * Holds the fields of one subscription request handed to the web service.
 */
package com.garnelix.ue.boom.core.email_capture_api.impl.model

data class SubscribeRequestEntity(
        val email: String,
        val name: String,
        val birthday: String,
        val countryCode: String,
        val subscribed: Boolean
)
