/*
 * Receives the integer theme chosen by the provider and applies it.
 */
package com.garnelix.ue.howhigh.themes

interface ThemesHandler {
    fun updateTheme(theme: Int)
}
