/*
 * Returns the negation of the given flag, so false becomes true and true becomes false.
 */
package com.garnelix.ue.howhigh

object DisconnectedFlagInverter : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = !it
}
