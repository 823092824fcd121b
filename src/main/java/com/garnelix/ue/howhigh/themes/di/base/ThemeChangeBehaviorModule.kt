/*
 * Contract for a module that supplies the ThemesHandler to the graph.
 */
package com.garnelix.ue.howhigh.themes.di.base

import com.garnelix.ue.howhigh.themes.ThemesHandler

interface ThemeChangeBehaviorModule {
    fun provideThemesHandler(): ThemesHandler
}
