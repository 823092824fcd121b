/*
 * Classifies equalizer modes: only View, ViewCustom and ViewOneCustom count as view modes, and
 * every create or edit mode returns false.
 */
@file:JvmName("EqualizerViewModeKt")

package com.garnelix.ue.howhigh.model

fun EqualizerViewMode.isViewMode(): Boolean {
    return this == EqualizerViewMode.View || this == EqualizerViewMode.ViewCustom || this == EqualizerViewMode.ViewOneCustom
}
