package com.garnelix.ue.centurion.cpp.events

/**
 * Generated when an authorization request fails.
 */
class AuthorizationFailedEvent {
    /**
     * This is a plain class without fields, so it gets no data-class toString.
     */
    override fun toString(): String {
        return "AuthorizationFailedEvent()"
    }
}
