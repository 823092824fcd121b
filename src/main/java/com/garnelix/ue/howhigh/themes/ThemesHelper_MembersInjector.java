/*
 * Fills the themeController field of a ThemesHelper from a supplied ThemeController provider. The
 * component builds one through create and calls injectMembers for each helper; every call asks the
 * provider again, so whether helpers share one controller depends on the provider passed in.
 */
package com.garnelix.ue.howhigh.themes;

import com.garnelix.ue.howhigh.themes.di.impl.ThemeController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ThemesHelper_MembersInjector implements MembersInjector<ThemesHelper> {
  private final Provider<ThemeController> themeControllerProvider;

  public ThemesHelper_MembersInjector(Provider<ThemeController> themeControllerProvider) {
    this.themeControllerProvider = themeControllerProvider;
  }

  public static MembersInjector<ThemesHelper> create(
      Provider<ThemeController> themeControllerProvider) {
    return new ThemesHelper_MembersInjector(themeControllerProvider);
  }

  @Override
  public void injectMembers(ThemesHelper instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.themeController = themeControllerProvider.get();
  }
}
