/*
 * Wires the theme objects together and injects a ThemeController into ThemesHelper instances.
 * Callers set modules on a Builder, build() checks or defaults them, and the constructor runs
 * initialize once to chain the providers: the handler and behavior factories feed the controller
 * factory along with the theme provider, and the controller provider feeds the members injector.
 * The theme provider and the controller are wrapped in DoubleCheck, so within one component every
 * inject call hands out the same ThemeController.
 */
package com.garnelix.ue.howhigh.themes.di.components;

import com.garnelix.ue.howhigh.themes.ThemeProvider;
import com.garnelix.ue.howhigh.themes.ThemesBehavior;
import com.garnelix.ue.howhigh.themes.ThemesHandler;
import com.garnelix.ue.howhigh.themes.ThemesHelper;
import com.garnelix.ue.howhigh.themes.ThemesHelper_MembersInjector;
import com.garnelix.ue.howhigh.themes.di.impl.ThemeController;
import com.garnelix.ue.howhigh.themes.di.modules.BlackWhiteThemeProviderModule;
import com.garnelix.ue.howhigh.themes.di.modules.BlackWhiteThemeProviderModule_ProvideThemeProviderFactory;
import com.garnelix.ue.howhigh.themes.di.modules.ThemeControllerModule;
import com.garnelix.ue.howhigh.themes.di.modules.ThemeControllerModule_ProvideThemeControllerFactory;
import com.garnelix.ue.howhigh.themes.di.modules.ThemesBehaviorModule;
import com.garnelix.ue.howhigh.themes.di.modules.ThemesBehaviorModule_ProvideThemesBehaviorFactory;
import com.garnelix.ue.howhigh.themes.di.modules.ThemesHandlerModule;
import com.garnelix.ue.howhigh.themes.di.modules.ThemesHandlerModule_ProvideThemesHandlerFactory;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerThemeManagerComponent implements ThemeManagerComponent {
  /**
   * Unscoped, so each get calls the module's provideThemesHandler again; here it is reached only
   * through the cached controller provider.
   */
  private Provider<ThemesHandler> provideThemesHandlerProvider;

  private Provider<ThemesBehavior> provideThemesBehaviorProvider;

  private Provider<ThemeProvider> provideThemeProvider;

  private Provider<ThemeController> provideThemeControllerProvider;

  private MembersInjector<ThemesHelper> themesHelperMembersInjector;

  private DaggerThemeManagerComponent(Builder builder) {  
    initialize(builder);
  }
  
  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The controller factory captures the handler, behavior and theme providers as arguments, and
   * the injector captures the controller provider, so each must be assigned before the line that
   * uses it. No module method runs here; they run on the first get.
   */
  private void initialize(final Builder builder) {  
    this.provideThemesHandlerProvider = ThemesHandlerModule_ProvideThemesHandlerFactory.create(builder.themesHandlerModule);

    this.provideThemesBehaviorProvider = ThemesBehaviorModule_ProvideThemesBehaviorFactory.create(builder.themesBehaviorModule);

    this.provideThemeProvider = DoubleCheck.provider(BlackWhiteThemeProviderModule_ProvideThemeProviderFactory.create(builder.blackWhiteThemeProviderModule));

    // DoubleCheck keeps the first result, so the handler, the behavior and the theme provider are
    // requested once per component, when the first ThemesHelper is injected.
    this.provideThemeControllerProvider = DoubleCheck.provider(ThemeControllerModule_ProvideThemeControllerFactory.create(builder.themeControllerModule, provideThemesHandlerProvider, provideThemesBehaviorProvider, provideThemeProvider));

    this.themesHelperMembersInjector = ThemesHelper_MembersInjector.create(provideThemeControllerProvider);
  }

  @Override
  public void inject(ThemesHelper themesHelper) {
    themesHelperMembersInjector.injectMembers(themesHelper);
  }

  public static final class Builder {
    private ThemesHandlerModule themesHandlerModule;

    private ThemesBehaviorModule themesBehaviorModule;

    private BlackWhiteThemeProviderModule blackWhiteThemeProviderModule;

    private ThemeControllerModule themeControllerModule;

    private Builder() {
    }

    /**
     * The handler and behavior modules have no default and must be set beforehand, or an
     * IllegalStateException names the missing class; the other two fall back to a new instance
     * each.
     */
    public ThemeManagerComponent build() {
      if (themesHandlerModule == null) {
        throw new IllegalStateException(ThemesHandlerModule.class.getCanonicalName() + " must be set");
      }  
      if (themesBehaviorModule == null) {
        throw new IllegalStateException(ThemesBehaviorModule.class.getCanonicalName() + " must be set");
      }  
      if (blackWhiteThemeProviderModule == null) {
        this.blackWhiteThemeProviderModule = new BlackWhiteThemeProviderModule();
      }  
      if (themeControllerModule == null) {
        this.themeControllerModule = new ThemeControllerModule();
      }  
      return new DaggerThemeManagerComponent(this);
    }

    /**
     * Each setter rejects null with a NullPointerException and returns this for chaining; calling
     * one twice keeps the last module.
     */
    public Builder blackWhiteThemeProviderModule(BlackWhiteThemeProviderModule blackWhiteThemeProviderModule) {
      this.blackWhiteThemeProviderModule = Preconditions.checkNotNull(blackWhiteThemeProviderModule);
      return this;
    }

    public Builder themesBehaviorModule(ThemesBehaviorModule themesBehaviorModule) {
      this.themesBehaviorModule = Preconditions.checkNotNull(themesBehaviorModule);
      return this;
    }

    public Builder themeControllerModule(ThemeControllerModule themeControllerModule) {
      this.themeControllerModule = Preconditions.checkNotNull(themeControllerModule);
      return this;
    }

    public Builder themesHandlerModule(ThemesHandlerModule themesHandlerModule) {
      this.themesHandlerModule = Preconditions.checkNotNull(themesHandlerModule);
      return this;
    }
  }
}
