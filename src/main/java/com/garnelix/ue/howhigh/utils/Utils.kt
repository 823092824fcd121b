/*
 * Static helpers for Java callers: one asks the system audio service whether music is playing, the
 * other compares floats with a small absolute tolerance.
 */
package com.garnelix.ue.howhigh.utils

import android.content.Context
import android.media.AudioManager
import com.garnelix.ue.howhigh.App
import kotlin.math.abs

class Utils {
    companion object {

        @JvmStatic
        fun isMusicPlaying(): Boolean {
            val audioManager: AudioManager = App.instance.applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            return audioManager.isMusicActive
        }

        /**
         * Compares floats, treating values within a small tolerance as equal.
         */
        @JvmStatic
        fun compareFloat(value1:Float, value2:Float): Int {
            // Differences under 0.00001, such as 0.1 against 0.100005, return 0; larger gaps fall
            // through to normal ordering.
            if (abs(value1 - value2) < 0.00001) {
                return 0;
            }
            return value1.compareTo(value2)
        }

    }
}
