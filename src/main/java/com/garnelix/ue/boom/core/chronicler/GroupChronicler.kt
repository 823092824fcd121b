/*
 * Registers group records keyed by id, holding protectionLock so the recordMap lookup and the
 * register call run together; an id already present yields false, otherwise the record is stamped
 * with the current time.
 */
package com.garnelix.ue.boom.core.chronicler

import com.garnelix.ue.boom.core.chronicler.base.Chronicler
import com.garnelix.ue.centurion.utils.MAC
import kotlin.concurrent.withLock
import kotlin.random.Random

class GroupChronicler(storage: GroupStorage) : Chronicler<GroupRec, GroupStorage>(storage) {

    fun registerGroup(
        groupType: GroupType,
        id: String = generateId(),
        members: List<MAC> = emptyList()
    ): Boolean = protectionLock.withLock {
        if (recordMap[id] != null) false else register(
            GroupRec(
                id = id,
                type = groupType,
                members = members,
                registrationTime = System.currentTimeMillis()
            )
        )
    }

    /**
     * The seed is the current millisecond, so calls with equal seeds return the same decimal Long
     * text, which may be negative.
     */
    private fun generateId(): String {
        return Random(System.currentTimeMillis()).nextLong().toString()
    }

}
