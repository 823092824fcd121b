/*
 * Enumerates nine equalizer screen modes covering create, view and edit.
 */
package com.garnelix.ue.howhigh.model

enum class EqualizerViewMode {
    Create,
    View,
    ViewCustom,
    EditValues,
    EditName,
    EditNameAndValues,
    ViewOneCustom,
    EditOneCustom,
    CreateOneCustom
}
