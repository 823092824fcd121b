/*
 * Describes a callable function by a numeric id and its minimum supported version.
 */
package com.garnelix.ue.centurion.cpp.device

interface CPPFunction {
    val id: Int
    val minSupportedVersion: Int
}
