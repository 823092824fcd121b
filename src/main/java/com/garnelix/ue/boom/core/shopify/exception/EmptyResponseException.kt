/*
 * Throwable whose message always reports that response data was null.
 */
package com.garnelix.ue.boom.core.shopify.exception

class EmptyResponseException : Throwable() {
    override val message: String?
        get() = "Response data is null."
}
