/*
 * Returns its Boolean argument unchanged, for use where a Boolean-to-Boolean function is required.
 */
package com.garnelix.ue.howhigh

internal object IdentityBoolean : (Boolean) -> Boolean {
    override fun invoke(it: Boolean): Boolean = it
}
