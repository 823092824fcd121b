/*
 * Three-way login outcome: logged in, logged out, or an error.
 */
package com.garnelix.ue.boom.core.onetouch.common.model

enum class LoginStatus {
    LoggedIn,
    LoggedOut,
    Error
}
