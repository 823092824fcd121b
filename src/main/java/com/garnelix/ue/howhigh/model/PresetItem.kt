/*
 * Wraps a Preset with mutable play, pause, selection and description state.
 */
package com.garnelix.ue.howhigh.model

class PresetItem(var preset: Preset, var isPlaying: Boolean = false, var isPaused: Boolean = false,
                 var isSelected: Boolean = false, var description: String? = null)
