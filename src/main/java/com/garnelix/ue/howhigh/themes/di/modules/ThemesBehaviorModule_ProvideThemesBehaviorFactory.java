/*
 * Wraps ThemesBehaviorModule as a Factory so ThemesBehavior instances are produced on request.
 */
package com.garnelix.ue.howhigh.themes.di.modules;

import com.garnelix.ue.howhigh.themes.ThemesBehavior;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThemesBehaviorModule_ProvideThemesBehaviorFactory implements Factory<ThemesBehavior> {
  private final ThemesBehaviorModule module;

  public ThemesBehaviorModule_ProvideThemesBehaviorFactory(ThemesBehaviorModule module) {  
    this.module = module;
  }

  @Override
  public ThemesBehavior get() {  
    // Nothing is cached here: each get calls provideThemesBehavior again, and a null return
    // becomes a NullPointerException.
    return Preconditions.checkNotNull(module.provideThemesBehavior(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ThemesBehavior> create(ThemesBehaviorModule module) {  
    return new ThemesBehaviorModule_ProvideThemesBehaviorFactory(module);
  }
}
