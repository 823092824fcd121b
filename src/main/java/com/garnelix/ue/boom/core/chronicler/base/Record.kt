/*
 * Base for stored records: an id used as the map key, plus a mutable registration time.
 */
package com.garnelix.ue.boom.core.chronicler.base

abstract class Record(open val id: String, var registrationTime: Long = 0L)
