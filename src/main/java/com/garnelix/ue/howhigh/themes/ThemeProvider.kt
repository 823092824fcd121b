/*
 * Supplies the integer theme that ThemeController passes to the handler on each update.
 */
package com.garnelix.ue.howhigh.themes

interface ThemeProvider {
    val theme: Int
}
