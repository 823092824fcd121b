/*
 * Enumerates five device size categories, including two wide ones.
 */
package com.garnelix.ue.howhigh.model

enum class DeviceSize { SMALL, BIG, WIDE_BIG, WIDE_SMALL, ULTRA_BIG }
