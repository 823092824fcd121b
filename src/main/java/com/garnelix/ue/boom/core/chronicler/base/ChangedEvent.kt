/*
 * Describes one record change: its id, the record, and whether it was added, updated or removed.
 */
package com.garnelix.ue.boom.core.chronicler.base

open class ChangedEvent<T: Record>(val id: String, val record: T, val changeType: ChangeType) {
    enum class ChangeType {
        Add, Update, Remove
    }
}
