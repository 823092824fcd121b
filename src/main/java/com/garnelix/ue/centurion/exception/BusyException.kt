/*
 * Operation failure raised when the firmware reports it is busy. It carries maxBusyTime and
 * maxAvailableTime, taken from the error frame or set to the defaults 5 and 10.
 */
package com.garnelix.ue.centurion.exception

/**
 * {
 * 'Header' : 0x01,
 * 'ACK' : 0x00,
 * 'RetryCount' : 0x01,
 * 'ErrorCode' : 0xC0,
 * 'MaxBusyTime' : 0x05,
 * 'MaxAvailableTime' : 0x0A,
 * }
 */
class BusyException : OperationException {

    val maxBusyTime: Int
        get
    val maxAvailableTime: Int
        get

    constructor(message: String) : super(message) {
        maxBusyTime = 5
        maxAvailableTime = 10
    }

    constructor(data: ByteArray) : super("Firmware is Busy") {
        // Params are read only when the frame is exactly 4 + 2 = 6 bytes; any other length falls
        // back to the defaults. Bytes convert as signed, so values of 0x80 and above become
        // negative.
        if (data.size == ERROR_DEFAULT_LENGTH_BYTES + PARAMS_LENGTH_BYTES) {
            this.maxBusyTime = data[ERROR_DEFAULT_LENGTH_BYTES].toInt()
            // A zero here is treated as absent; for example, bytes [.., .., .., .., 0x05, 0x00]
            // give maxBusyTime 5 and maxAvailableTime 10.
            maxAvailableTime = if (data[ERROR_DEFAULT_LENGTH_BYTES + 1].toInt() == 0)
                10
            else
                data[ERROR_DEFAULT_LENGTH_BYTES + 1].toInt()

        } else {
            maxBusyTime = 5
            maxAvailableTime = 10
        }
    }

    companion object {

        private val ERROR_DEFAULT_LENGTH_BYTES = 4
        private val PARAMS_LENGTH_BYTES = 2
    }
}
