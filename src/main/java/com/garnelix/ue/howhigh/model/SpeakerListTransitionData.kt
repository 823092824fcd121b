/*
 * Holds views for a speaker-list transition; only speaker and container views are required.
 */
package com.garnelix.ue.howhigh.model

import android.graphics.drawable.Drawable
import android.view.View

data class SpeakerListTransitionData(
    val speakerView: View,
    val containerView: View,
    val batteryView: View? = null,
    val nameView: View? = null,
    val transitionDrawable: Drawable? = null
)
