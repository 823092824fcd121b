package com.garnelix.ue.centurion.legacy.devicedata

/**
 * Partition data.
 */
class Partition(val size: Int,
                val type: Int)
