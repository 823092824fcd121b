/*
 * One option value, with mutable selected and available flags.
 */
package com.garnelix.ue.howhigh.model

data class OptionValueUi(
    val value: String,
    var isSelected: Boolean = false,
    var isAvailable: Boolean
)
