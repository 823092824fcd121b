/*
 * Holds a group's type, name and members, which anyone can read but only the class can assign, so
 * edits go through the inner Editor. Each Editor property is backed by an EditorDelegate that
 * starts from the record's value when the Editor is built, writes a changed value back into the
 * record through its setter, and flags isChanged.
 */
package com.garnelix.ue.boom.core.chronicler

import com.garnelix.ue.boom.core.chronicler.base.Record
import com.garnelix.ue.centurion.utils.MAC
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class GroupRec(
    id: String,
    type: GroupType = GroupType.UNKNOWN,
    name: String = "",
    members: List<MAC> = emptyList(),
    registrationTime: Long = 0
) : Record(id, registrationTime) {

    var type: GroupType = type
        private set

    var name: String = name
        private set

    var members: List<MAC> = members
        private set

    // Writes edits straight into the record and remembers whether anything changed.
    inner class Editor {
        val id: String = this@GroupRec.id

        private val typeDelegate = editor(this@GroupRec.type) { this@GroupRec.type = it }
        var type: GroupType by typeDelegate

        private val nameDelegate = editor(this@GroupRec.name) { this@GroupRec.name = it }
        var name: String by nameDelegate

        private val membersDelegate = editor(this@GroupRec.members) { this@GroupRec.members = it }
        var members: List<MAC> by membersDelegate

        private val registrationTimeDelegate = editor(this@GroupRec.registrationTime) { this@GroupRec.registrationTime = it }
        var registrationTime: Long by registrationTimeDelegate

        /**
         * Becomes true on the first real change through any delegate; nothing in Editor resets it.
         */
        var isChanged = false

        internal fun <T> editor(value: T, setter: (T) -> Unit): EditorDelegate<T> {
            return EditorDelegate(value, setter)
        }

        inner class EditorDelegate<T>(value: T, val setter: (T) -> Unit) : ReadWriteProperty<Editor, T> {

            /**
             * A snapshot taken when the Editor was built, so later changes made to the record by
             * other means are not seen here.
             */
            var current: T = value

            override fun getValue(thisRef: Editor, property: KProperty<*>): T = current

            override fun setValue(thisRef: Editor, property: KProperty<*>, value: T) {
                // Uses equals, so reassigning the same name, or an equal list of members, neither
                // calls setter nor sets isChanged.
                if (current != value) {
                    setter(value)
                    current = value
                    isChanged = true
                }

            }
        }

    }
}
