/*
 * Cached properties, each pairing the string used as its cache key with the CacheType that sets
 * its lifetime.
 */
package com.garnelix.ue.centurion.cache

enum class CacheProperty(val key: String, val type: CacheType) {
    NAME("Name", CacheType.Long),
    BLE_SETTING("BLE setting", CacheType.Short),
    EARCON("Earcon ", CacheType.Long),
    EQ("EQ ", CacheType.Long),
    SMART_EQ("Smart EQ ", CacheType.Long),
    ACTIVE_SOURCE("ActiveSource", CacheType.Long),
}
