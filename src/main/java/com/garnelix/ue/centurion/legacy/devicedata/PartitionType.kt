/*
 * Maps integer partition codes to named partition kinds, with Unknown as the fallback result.
 */
package com.garnelix.ue.centurion.legacy.devicedata

enum class PartitionType(val code: Int) {
    ReadOnlyForLanguage(1),
    ReadOnlyForCustomize(2),
    RawSerialForOTA(3),
    ReadOnlyForPartitionMapFile(4),
    Unknown(-1);

    companion object {
        fun getByCode(code: Int): PartitionType {
            val values = values()
            var value : PartitionType?

            for (element in values) {
                value = element
                if (element.code == code) return value
            }
            // Any code matching no entry, such as 0 or 5, ends here.
            return Unknown
        }
    }
}
