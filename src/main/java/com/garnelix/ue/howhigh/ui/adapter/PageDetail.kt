/*
 * Holds a page number and optional buttons, each paired with its click action.
 */
package com.garnelix.ue.howhigh.ui.adapter

data class PageDetail(val pageNumber: Int, val buttons: List<Pair<ButtonDetail, (() -> Unit)>>?)
