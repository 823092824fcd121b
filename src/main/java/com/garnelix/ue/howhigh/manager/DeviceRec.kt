/*
 * Holds a device record that anyone can read but only its inner Editor can change. An Editor
 * captures the record's values when created; its getters return those captured values, while each
 * setter compares with the record's current value, writes the record directly and sets isChanged
 * only when the value differs.
 */
package com.garnelix.ue.howhigh.manager

import com.garnelix.ue.centurion.devicedata.DeviceColor
import com.garnelix.ue.centurion.devicedata.DeviceType

/**
 * Defaults describe an unknown device: blank strings, zero registration time, type Unknown and the
 * HUMBOLDT_NIGHT color code.
 */
class DeviceRec(address: String = String(),
                name: String = "",
                color: Int = DeviceColor.HUMBOLDT_NIGHT.code,
                model: DeviceType = DeviceType.Unknown,
                serialNumber: String = "",
                firmwareVersion: String = "",
                hardwareVersion: String = "",
                registrationTime: Long = 0L) {

    var address = address
        private set
    var name = name
        private set
    var color = color
        private set
    /**
     * The constructor parameter model is stored under the name type.
     */
    var type = model
        private set
    var serialNumber = serialNumber
        private set
    var firmwareVersion = firmwareVersion
        private set
    var hardwareVersion = hardwareVersion
        private set
    var registrationTime = registrationTime
        private set

    /**
     * As an inner class each Editor is bound to one DeviceRec and writes through to it, so several
     * editors on the same record change the same values.
     */
    inner class Editor {
        /**
         * Starts false and no setter resets it, so it tells whether any setter of this editor
         * altered the record.
         */
        var isChanged = false

        // Values of the record at the time the editor was created
        private val address = this@DeviceRec.address
        private val name = this@DeviceRec.name
        private val color = this@DeviceRec.color
        private val type = this@DeviceRec.type
        private val serialNumber = this@DeviceRec.serialNumber
        private val firmwareVersion = this@DeviceRec.firmwareVersion
        private val hardwareVersion = this@DeviceRec.hardwareVersion
        private val registrationTime = this@DeviceRec.registrationTime

        /**
         * There is no setter for address, so the editor cannot change it.
         */
        fun getAddress() = address

        /**
         * For a record named "B", after setName("A") this still returns "B" from the captured copy
         * while the record holds "A".
         */
        fun getName() = name
        fun setName(name: String) {
            // Compares with the record's live value, so setting a value it already holds leaves
            // isChanged as it was.
            if (name != this@DeviceRec.name) {
                isChanged = true
                this@DeviceRec.name = name
            }
        }

        fun getColor() = color
        fun setColor(color: Int) {
            if (color != this@DeviceRec.color) {
                isChanged = true
                this@DeviceRec.color = color
            }
        }

        fun getType() = type
        fun setType(model: DeviceType) {
            if (model != this@DeviceRec.type) {
                isChanged = true
                this@DeviceRec.type = model
            }
        }

        fun getSerialNumber() = serialNumber
        fun setSerialNumber(serialNumber: String) {
            if (serialNumber != this@DeviceRec.serialNumber) {
                isChanged = true
                this@DeviceRec.serialNumber = serialNumber
            }
        }

        fun getFirmwareVersion() = firmwareVersion
        fun setFirmwareVersion(firmwareVersion: String) {
            if (firmwareVersion != this@DeviceRec.firmwareVersion) {
                isChanged = true
                this@DeviceRec.firmwareVersion = firmwareVersion
            }
        }

        fun getHardwareVersion() = hardwareVersion
        fun setHardwareVersion(hardwareVersion: String) {
            if (hardwareVersion != this@DeviceRec.hardwareVersion) {
                isChanged = true
                this@DeviceRec.hardwareVersion = hardwareVersion
            }
        }

        fun getRegistrationTime() = registrationTime
        fun setRegistrationTime(registrationTime: Long) {
            if (registrationTime != this@DeviceRec.registrationTime) {
                isChanged = true
                this@DeviceRec.registrationTime = registrationTime
            }
        }
    }
}
