/*
 * Runs an edit block on a record and, only if the editor reports a change, notifies and saves.
 */
@file:JvmName("DeviceChroniclerKt")

package com.garnelix.ue.howhigh.manager

fun DeviceRec.edit(action: DeviceRec.Editor.() -> Unit): DeviceRec {
    val editor = this.Editor()

    action(editor)

    if (editor.isChanged) {
        DeviceChronicler.deviceUpdated(editor.address)
        DeviceChronicler.syncDevicesToPrefs()
    }

    return this
}
