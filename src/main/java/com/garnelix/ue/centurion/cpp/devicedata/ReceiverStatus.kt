package com.garnelix.ue.centurion.cpp.devicedata

import com.google.common.base.Preconditions
import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker

class ReceiverStatus(
    val state: State,
    val rssi: Int,
    val channelPosition: Int,
    val volumeOffset: Int,
    val ssid: String
)
{
    // ******************************************************************
    // Inherited methods.
    // ******************************************************************
    override fun toString(): String
    {
        // No separator comes before "state=" and there is no closing bracket, so the output runs
        // channelPosition straight into state.
        return "[Receiver status:ssid=$ssid;channelPosition=$channelPosition" + "state=" + state.name
    }

    /**
     * The Enum State. Represents the possible receiver states
     */
    enum class State(
            /**
             * The code.
             */
            val code: Int
    )
    {
        /**
         * The Disconnected.
         */
        DISCONNECTED(0),  /**
         * The Connected.
         */
        CONNECTED(1),  /**
         * The Playing_audio.
         */
        PLAYING_AUDIO(2),  /**
         * The Pause.
         */
        PAUSE(3),  /**
         * The Stop.
         */
        STOP(4),  /**
         * The UNKNOWN.
         */
        UNKNOWN(-1);

        companion object
        {
            /**
             * Returns the State that corresponds to the specified code.
             *
             * @param code
             * The state code.
             *
             * @return The state, UNKNOWN if not found.
             */
            fun fromCode(code: Int): State
            {
                // Any code that matches no entry falls back to UNKNOWN, so this never returns
                // null. The scan stops at the first match.
                var state: State? = null
                for (s in values())
                {
                    if (s.code == code)
                    {
                        state = s
                        break
                    }
                }
                return state ?: UNKNOWN
            }
        }

    }

    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Builds a ReceiverStatus object.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The ReceiverStatus object.
         */
        fun buildFromPaydata(paydata: ByteArray): ReceiverStatus
        {
            val unpacker = CPPDataUnpacker(Preconditions.checkNotNull(paydata))
            // Layout: three unsigned bytes (state, rssi, channel position), the volume offset as
            // a signed byte, then the SSID string.
            return ReceiverStatus(
                State.fromCode(unpacker.unsignedByte.toInt()),
                unpacker.unsignedByte.toInt(),
                unpacker.unsignedByte.toInt(),
                unpacker.byte.toInt(),
                unpacker.string
            )
        }
    }
}
