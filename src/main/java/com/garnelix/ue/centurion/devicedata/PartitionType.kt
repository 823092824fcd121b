/*
 * Firmware partition type codes; getByCode returns Unknown for any code outside 1 to 4, so it
 * never returns null.
 */
package com.garnelix.ue.centurion.devicedata

/**
 * \defgroup PartitionType FW Partition type
 * @{
 */
enum class PartitionType(val code: Int) {
    ReadOnlyForLanguage         (1),
    ReadOnlyForCustomize        (2),
    RawSerialForOTA             (3),
    ReadOnlyForPartitionMapFile (4),
    Unknown             (-1)
    ;

    companion object {
        fun getByCode(code: Int) = values().firstOrNull { it.code == code } ?: Unknown
    }
}
/// @}
