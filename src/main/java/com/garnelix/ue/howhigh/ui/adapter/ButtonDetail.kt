/*
 * Holds four double coefficients plus an optional next-line ButtonDetail, chaining entries into a
 * list.
 */
package com.garnelix.ue.howhigh.ui.adapter

data class ButtonDetail(
    val startMarginCoeff: Double,
    val topMarginCoeff: Double,
    val widthCoeff: Double,
    val heightCoeff: Double,
    val nextLineButton: ButtonDetail? = null
)
