/*
 * Picks a random display name for a speaker from a string-array resource tied to its device type.
 */
package com.garnelix.ue.howhigh.utils

import com.garnelix.ue.centurion.devicedata.DeviceType
import com.garnelix.ue.howhigh.App
import com.garnelix.ue.howhigh.R
import java.util.Random

object RandomNameGenerator {

    /**
     * A type with no entry falls back to a random mapped type, so an unmapped type still gets a
     * name taken from one of the mapped arrays.
     */
    fun getRandomName(deviceType: DeviceType): String = when (map[deviceType]) {
        null -> {
            val randomKey = getRandomItem(map.keys.toTypedArray())
            val names = map[randomKey]!!
            val stringArray = App.instance.resources.getStringArray(names)
            getRandomItem(stringArray)
        }
        else -> {
            val stringArray = App.instance.resources.getStringArray(map[deviceType]!!)
            getRandomItem(stringArray)
        }
    }

    /**
     * The array must not be empty, since nextInt(0) throws IllegalArgumentException.
     */
    private fun <T> getRandomItem(array: Array<T>): T {
        return array[mRandom.nextInt(array.size)]
    }

    private val mRandom = Random()

    /**
     * Values are string-array resource ids, resolved through App.instance resources on each call.
     */
    private val map: HashMap<DeviceType, Int> = hashMapOf(
        DeviceType.Humboldt to R.array.speaker_humboldt_name,
        DeviceType.Maximus to R.array.speaker_maximus_name,
        DeviceType.Mendocino to R.array.speaker_mendocino_name
    )

}
