/*
 * Contract for a module that supplies the ThemeProvider to the graph.
 */
package com.garnelix.ue.howhigh.themes.di.base

import com.garnelix.ue.howhigh.themes.ThemeProvider

interface ThemeProviderModule {
    fun provideThemeProvider(): ThemeProvider
}
