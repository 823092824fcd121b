/*
 * Reports true once the counter has reached or passed the size of dfu; the Float argument is
 * ignored.
 */
package com.garnelix.ue.centurion.cpp.ota

import kotlin.jvm.internal.Ref

private class FlashingDfuCompletionCheck(
    private val counter: Ref.LongRef,
    private val dfu: ByteArray
) : (Float) -> Boolean {
    override fun invoke(it: Float): Boolean = counter.element >= dfu.size
}
