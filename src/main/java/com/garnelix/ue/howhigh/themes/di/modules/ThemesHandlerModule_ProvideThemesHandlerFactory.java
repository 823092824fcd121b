/*
 * Wraps ThemesHandlerModule as a Factory so ThemesHandler instances are produced on request.
 */
package com.garnelix.ue.howhigh.themes.di.modules;

import com.garnelix.ue.howhigh.themes.ThemesHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemesHandlerModule_ProvideThemesHandlerFactory implements Factory<ThemesHandler> {
  private final ThemesHandlerModule module;

  public ThemesHandlerModule_ProvideThemesHandlerFactory(ThemesHandlerModule module) {  
    this.module = module;
  }

  @Override
  public ThemesHandler get() {  
    // Nothing is cached here: each get calls provideThemesHandler again, and a null return becomes
    // a NullPointerException.
    return Preconditions.checkNotNull(module.provideThemesHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemesHandler> create(ThemesHandlerModule module) {  
    return new ThemesHandlerModule_ProvideThemesHandlerFactory(module);
  }
}
