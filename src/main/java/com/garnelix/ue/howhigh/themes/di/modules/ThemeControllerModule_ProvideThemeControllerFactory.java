/*
 * Builds a ThemeController by calling ThemeControllerModule.provideThemeController with a handler,
 * a behavior and a theme provider taken from three supplied providers. The component passes the
 * handler and behavior providers uncached and the theme provider cached, and wraps this factory
 * itself in a cache.
 */
package com.garnelix.ue.howhigh.themes.di.modules;

import com.garnelix.ue.howhigh.themes.ThemeProvider;
import com.garnelix.ue.howhigh.themes.ThemesBehavior;
import com.garnelix.ue.howhigh.themes.ThemesHandler;
import com.garnelix.ue.howhigh.themes.di.impl.ThemeController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ThemeControllerModule_ProvideThemeControllerFactory implements Factory<ThemeController> {
  private final ThemeControllerModule module;

  private final Provider<ThemesHandler> themeChangeHandlerProvider;

  private final Provider<ThemesBehavior> themeUpdateObservableProvider;

  private final Provider<ThemeProvider> themeProvider;

  public ThemeControllerModule_ProvideThemeControllerFactory(ThemeControllerModule module, Provider<ThemesHandler> themeChangeHandlerProvider, Provider<ThemesBehavior> themeUpdateObservableProvider, Provider<ThemeProvider> themeProvider) {  
    this.module = module;
    this.themeChangeHandlerProvider = themeChangeHandlerProvider;
    this.themeUpdateObservableProvider = themeUpdateObservableProvider;
    this.themeProvider = themeProvider;
  }

  @Override
  public ThemeController get() {  
    // Arguments are fetched on every call in order: handler, behavior, then theme provider, so an
    // uncached provider yields a fresh object each time; a null from the module throws a
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideThemeController(themeChangeHandlerProvider.get(), themeUpdateObservableProvider.get(), themeProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeController> create(ThemeControllerModule module, Provider<ThemesHandler> themeChangeHandlerProvider, Provider<ThemesBehavior> themeUpdateObservableProvider, Provider<ThemeProvider> themeProvider) {  
    return new ThemeControllerModule_ProvideThemeControllerFactory(module, themeChangeHandlerProvider, themeUpdateObservableProvider, themeProvider);
  }
}
