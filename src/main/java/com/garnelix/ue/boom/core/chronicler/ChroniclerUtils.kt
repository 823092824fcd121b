/*
 * Extension helpers that copy each value a Single emits into the device chronicler's record for
 * that device, and that edit records through an editor so the chronicler is told only of real
 * changes.
 */
package com.garnelix.ue.boom.core.chronicler

import com.garnelix.ue.centurion.Device
import com.garnelix.ue.centurion.devicedata.DeviceType
import io.reactivex.Single

fun Device.getRecord(chronicler: DeviceChronicler): DeviceRec? = chronicler.getRecord(address)

fun Single<String>.updateNameInChonicler(device: Device, chronicler: DeviceChronicler): Single<String>
        = doOnSuccess {
   device.getRecord(chronicler)?.edit(chronicler) { name = it }
}

fun Single<String>.updateFirmwareInChonicler(device: Device, chronicler: DeviceChronicler): Single<String>
        = doOnSuccess {
    device.getRecord(chronicler)?.edit(chronicler) { firmwareVersion = it }
}

fun Single<Int>.updateColorInChonicler(device: Device, chronicler: DeviceChronicler): Single<Int>
        = doOnSuccess {
    device.getRecord(chronicler)?.edit(chronicler) { color = it }
}

fun Single<DeviceType>.updateTypeInChonicler(device: Device, chronicler: DeviceChronicler): Single<DeviceType>
        = doOnSuccess {
    device.getRecord(chronicler)?.edit(chronicler) { type = it }
}

fun Single<String>.updateSerialInChonicler(device: Device, chronicler: DeviceChronicler): Single<String>
        = doOnSuccess {
    // Looks the record up by address directly, the same lookup the getRecord extension does.
    chronicler.getRecord(device.address)?.edit(chronicler) { serialNumber = it }
}

// Applies the action through an editor and notifies the chronicler only when something changed
fun DeviceRec.edit(chronicler: DeviceChronicler, action: DeviceRec.Editor.()->Unit): DeviceRec {
    val editor = Editor().apply(action)
    if (editor.isChanged) {
        chronicler.update(editor.address)
    }
    // Returns the same record, so edit calls can be chained.
    return this
}

fun GroupRec.edit(chronicler: GroupChronicler, action: GroupRec.Editor.()->Unit): GroupRec {
    val editor = Editor().apply(action)
    // Same pattern as for devices, but the update is keyed by the editor's group id.
    if (editor.isChanged) {
        chronicler.update(editor.id)
    }
    return this
}
