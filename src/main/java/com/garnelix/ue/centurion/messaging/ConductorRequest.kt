/*
 * Bundles a message with a response-matching predicate and request parameters.
 */
package com.garnelix.ue.centurion.messaging

open class ConductorRequest(
        open var message: IMessage,
        open var expectedResult: (IMessage) -> Boolean,
        open var params: RequestParams = RequestParams()
)
