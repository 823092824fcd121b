/*
 * Wraps a DataUnpacker-based parser as a rule that reads the payload of a CenturionMessage.
 */
package com.garnelix.ue.centurion.legacy.dsl

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

fun <T> withDataUnpacker(block: DataUnpacker.() -> T) =
    GetDataUnpackerRule(block)
