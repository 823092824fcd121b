/*
 * Wraps a subclass's load and save and keeps the last saved list in memory.
 */
package com.garnelix.ue.boom.core.chronicler.base

abstract class Storage<T> where T: Record {
    abstract fun load(): List<T>

    abstract fun save(records: List<T>)

    private var recordList: List<T>? = null

    var records: List<T>
        get() {
            // Load results aren't cached, so every read before the first save calls load again.
            return recordList ?: synchronized(this) {
                load()
            }
        }
        set(value) {
            synchronized(this) {
                recordList = value
                save(value)
            }
        }
}
