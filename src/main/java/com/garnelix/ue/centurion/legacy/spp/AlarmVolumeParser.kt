package com.garnelix.ue.centurion.legacy.spp

import com.garnelix.ue.centurion.legacy.utils.DataUnpacker

// The volume follows a one-byte header in the alarm response
internal val AlarmVolumeParser: (DataUnpacker) -> Int = {
    it.skip(1).uByte.toInt()
}
