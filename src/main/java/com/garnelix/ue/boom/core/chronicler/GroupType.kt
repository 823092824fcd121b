/*
 * Kinds of group a GroupRec can have; UNKNOWN is its default.
 */
package com.garnelix.ue.boom.core.chronicler

enum class GroupType {
    XUP, NEWUP, UNKNOWN
}
