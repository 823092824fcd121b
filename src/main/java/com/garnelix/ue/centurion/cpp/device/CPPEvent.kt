/*
 * Describes an event by a numeric id and the lowest version that supports it.
 */
package com.garnelix.ue.centurion.cpp.device

interface CPPEvent {
    val id: Int
    val minSupportedVersion: Int
}
