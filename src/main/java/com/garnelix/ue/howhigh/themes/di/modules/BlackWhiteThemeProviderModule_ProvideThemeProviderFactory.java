/*
 * Adapts BlackWhiteThemeProviderModule into a Factory so the component can ask for a ThemeProvider
 * on demand.
 */
package com.garnelix.ue.howhigh.themes.di.modules;

import com.garnelix.ue.howhigh.themes.ThemeProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BlackWhiteThemeProviderModule_ProvideThemeProviderFactory implements Factory<ThemeProvider> {
  private final BlackWhiteThemeProviderModule module;

  public BlackWhiteThemeProviderModule_ProvideThemeProviderFactory(BlackWhiteThemeProviderModule module) {  
    this.module = module;
  }

  @Override
  public ThemeProvider get() {  
    // Each call invokes the module method again; a null result throws a NullPointerException
    // instead of being passed on.
    return Preconditions.checkNotNull(module.provideThemeProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemeProvider> create(BlackWhiteThemeProviderModule module) {  
    return new BlackWhiteThemeProviderModule_ProvideThemeProviderFactory(module);
  }
}
