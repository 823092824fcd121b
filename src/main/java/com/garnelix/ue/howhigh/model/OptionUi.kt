/*
 * One option with its id, display name and list of values.
 */
package com.garnelix.ue.howhigh.model

data class OptionUi(
    val id: String,
    val name: String,
    val values: List<OptionValueUi>
)
