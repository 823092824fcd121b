/*
 * Keeps an in-memory map of records keyed by id, filled from the storage, and publishes each add,
 * update and removal on a relay. Register and forget change the map under a lock, emit an event
 * and schedule a write, while update only emits and schedules. Writes are debounced, so the
 * storage receives the whole record list once, 300 ms after the latest change.
 */
package com.garnelix.ue.boom.core.chronicler.base

import com.jakewharton.rxrelay2.PublishRelay
import com.garnelix.ue.centurion.utils.applyBackgroundTaskSchedulers
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class Chronicler<T: Record, S: Storage<T>>(private val storage: S) {
    private var dataSync: Disposable? = null

    protected val protectionLock = ReentrantLock()

    protected val recordMap by lazy {
        storage.records.associateBy { it.id }.toMutableMap()
    }

    /**
     * Building this view reads recordMap, so the storage load runs during construction, and later
     * map changes show through it.
     */
    val records: Collection<T> = recordMap.values

    protected val changeSubject: PublishRelay<ChangedEvent<T>> = PublishRelay.create()

    val observeChange: Observable<ChangedEvent<T>> get() = changeSubject

    fun register(record: T): Boolean {
        var registered = false
        protectionLock.withLock {
            // A duplicate id leaves the stored record in place and returns false.
            if (recordMap[record.id] == null) {
                recordMap[record.id] = record
                changeSubject.accept(
                    ChangedEvent(
                        record.id,
                        record,
                        ChangedEvent.ChangeType.Add
                    )
                )
                syncToStorage()
                registered = true
            }
        }
        return registered
    }

    open fun getRecord(id: String): T? = recordMap[id]

    fun forget(id: String): Boolean {
        var forgot = false
        protectionLock.withLock {
            recordMap.remove(id)?.let {
                syncToStorage()
                changeSubject.accept(ChangedEvent(id, it, ChangedEvent.ChangeType.Remove))
                forgot = true
            }
        }
        return forgot
    }

    fun isRegistered(id: String) = recordMap.containsKey(id)

    /**
     * Emits the instance already held under the id, without taking the lock; an unknown id does
     * nothing.
     */
    fun update(id: String) {
        recordMap[id]?.let {
            changeSubject.accept(
                ChangedEvent(
                    id,
                    it,
                    ChangedEvent.ChangeType.Update
                )
            )
            syncToStorage()
        }
    }

    // Debounced: a pending write is cancelled and rescheduled on every change
    fun syncToStorage() {
        dataSync?.dispose()
        dataSync = Completable.timer(300, TimeUnit.MILLISECONDS)
            .andThen(Single.fromCallable {
                protectionLock.withLock {
                    // Copies the map under the lock so the saved list matches a moment between
                    // register and forget calls.
                    storage.records = recordMap.values.toList()
                }
            })
            .applyBackgroundTaskSchedulers()
            .subscribe(
                {
                    Timber.d("Group info synced to Preferences")
                },
                {
                    Timber.e("Failed to sync to Preferences. Message: $it")
                }
            )
    }
}
