package com.garnelix.ue.centurion.cpp.devicedata

import com.garnelix.ue.centurion.cpp.utils.CPPDataUnpacker
import com.garnelix.ue.centurion.devicedata.DeviceType

/**
 * Holds hardware information like color and model.
 *
 */
class HardwareInfo
/**
 * Class Constructor. Instantiates a new HardwareInfo object.
 *
 * @param model
 * The model.
 * @param hardwareRevision
 * The hardware revision.
 * @param color
 * The color.
 * @param skuAttributes
 * The sku attributes.
 */
    (
    val model: DeviceType,
    val hardwareRevision: Int,
    val color: Int,
    val skuAttributes: Int
)
{
    companion object
    {
        // ******************************************************************
        // Public methods.
        // ******************************************************************
        /**
         * Generate and obtain a HardwareInfo object from the specified paydata.
         *
         * @param paydata
         * The paydata to build the object from.
         *
         * @return The HardwareInfo object.
         */
        fun buildFromPaydata(paydata: ByteArray): HardwareInfo
        {
            val unpacker = CPPDataUnpacker(paydata)
            // Layout: model byte, revision byte, a 2-byte colour, then a 4-byte sku attributes
            // field, eight bytes in all.
            return HardwareInfo(
                DeviceType.getByCode(
                    unpacker.unsignedByte.toInt()
                ),
                unpacker.unsignedByte.toInt(), unpacker.short.toInt(),
                unpacker.int
            )
        }
    }
}
