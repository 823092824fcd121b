/*
 * Identity function on booleans: it returns its argument unchanged wherever a (Boolean) -> Boolean
 * is needed.
 */
package com.garnelix.ue.howhigh

object PassThroughBoolean : (Boolean) -> Boolean {
    override fun invoke(it: Boolean) = it
}
