package com.garnelix.ue.centurion.devicedata

/**
 * \brief Partition entity
 */
class Partition(val size: Int, val type: Int)
