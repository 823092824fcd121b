/*
 * Binds the view_battery layout, a FrameLayout that holds a normal background, a top cap, a
 * progress view and a charging icon with its shadow. Callers reach it through inflate or bind, and
 * bind returns an instance only when all five children exist. A missing child causes a
 * NullPointerException that names its resource.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewBatteryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View backgroundNormal;

  @NonNull
  public final View batteryTop;

  @NonNull
  public final ImageView chargingIco;

  @NonNull
  public final ImageView chargingIcoShadow;

  @NonNull
  public final View progressView;

  /**
   * Reached only from bind once all five lookups have succeeded.
   */
  private ViewBatteryBinding(@NonNull FrameLayout rootView, @NonNull View backgroundNormal,
      @NonNull View batteryTop, @NonNull ImageView chargingIco,
      @NonNull ImageView chargingIcoShadow, @NonNull View progressView) {
    this.rootView = rootView;
    this.backgroundNormal = backgroundNormal;
    this.batteryTop = batteryTop;
    this.chargingIco = chargingIco;
    this.chargingIcoShadow = chargingIcoShadow;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; attaching is done below only when requested, so both inflate
    // overloads share one path.
    View root = inflater.inflate(R.layout.view_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBatteryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in order backgroundNormal, batteryTop, chargingIco, chargingIcoShadow,
    // progressView. If chargingIco is absent, id stays R.id.chargingIco and the later two are
    // never searched.
    missingId: {
      id = R.id.backgroundNormal;
      View backgroundNormal = ViewBindings.findChildViewById(rootView, id);
      if (backgroundNormal == null) {
        break missingId;
      }

      id = R.id.batteryTop;
      View batteryTop = ViewBindings.findChildViewById(rootView, id);
      if (batteryTop == null) {
        break missingId;
      }

      id = R.id.chargingIco;
      ImageView chargingIco = ViewBindings.findChildViewById(rootView, id);
      if (chargingIco == null) {
        break missingId;
      }

      id = R.id.chargingIcoShadow;
      ImageView chargingIcoShadow = ViewBindings.findChildViewById(rootView, id);
      if (chargingIcoShadow == null) {
        break missingId;
      }

      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; another root type throws
      // ClassCastException.
      return new ViewBatteryBinding((FrameLayout) rootView, backgroundNormal, batteryTop,
          chargingIco, chargingIcoShadow, progressView);
    }
    // The int id is turned into its resource name so the error points at the exact child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
