/*
 * Runs a block on the controller's session info while holding protectionLock, and releases the
 * lock even if the block throws.
 */
@file:JvmName("IBlockPartyControllerKt")

package com.garnelix.ue.centurion.blockparty

inline fun <R> IBlockPartyController.withInfo(lambda: BlockPartySessionInfo.() -> R): R {
    // The lock is read once, so the same instance is both locked and unlocked.
    val lock = protectionLock
    lock.lock()
    try {
        return info.lambda()
    } finally {
        lock.unlock()
    }
}
