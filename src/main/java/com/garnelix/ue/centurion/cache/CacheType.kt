/*
 * Cache lifetimes in milliseconds; an entry expires once its age reaches its type's timeout.
 */
package com.garnelix.ue.centurion.cache

import android.text.format.DateUtils

enum class CacheType(val timeout: Long) {
    Short(DateUtils.SECOND_IN_MILLIS * 2),
    Medium(DateUtils.SECOND_IN_MILLIS * 30),
    Long(DateUtils.MINUTE_IN_MILLIS * 2),
    Permanent(DateUtils.MINUTE_IN_MILLIS * 5)
}
