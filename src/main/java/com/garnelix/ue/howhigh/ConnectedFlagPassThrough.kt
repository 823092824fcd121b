/*
 * Identity predicate on a connection flag: it returns the boolean unchanged, so only true passes.
 */
package com.garnelix.ue.howhigh

object ConnectedFlagPassThrough : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = it
}
