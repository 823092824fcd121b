/*
 * Binds the view_battery_shadow layout, whose LinearLayout root holds a BatteryLevelImageView and
 * two text views for the percentage and the speaker name. Unlike the children, batteryLayout needs
 * no lookup because it is the root view itself. So bind can fail on only three ids: batteryLevel,
 * batteryPercentage and speakerName.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.BatteryLevelImageView;

public final class ViewBatteryShadowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as rootView, as bind passes the root for both.
   */
  @NonNull
  public final LinearLayout batteryLayout;

  @NonNull
  public final BatteryLevelImageView batteryLevel;

  @NonNull
  public final TextView batteryPercentage;

  @NonNull
  public final TextView speakerName;

  private ViewBatteryShadowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout batteryLayout, @NonNull BatteryLevelImageView batteryLevel,
      @NonNull TextView batteryPercentage, @NonNull TextView speakerName) {
    this.rootView = rootView;
    this.batteryLayout = batteryLayout;
    this.batteryLevel = batteryLevel;
    this.batteryPercentage = batteryPercentage;
    this.speakerName = speakerName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBatteryShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBatteryShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches only when asked, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.view_battery_shadow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBatteryShadowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a non-LinearLayout root throws ClassCastException
      // before any missing-id check.
      LinearLayout batteryLinearLayout = (LinearLayout) rootView;

      id = R.id.batteryLevel;
      // The lookup searches below the root, so this only finds a view whose id is batteryLevel and
      // which is a BatteryLevelImageView.
      BatteryLevelImageView batteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (batteryLevel == null) {
        break missingId;
      }

      id = R.id.batteryPercentage;
      TextView batteryPercentage = ViewBindings.findChildViewById(rootView, id);
      if (batteryPercentage == null) {
        break missingId;
      }

      id = R.id.speakerName;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      // Both the root and batteryLinearLayout are the same view, so getRoot and batteryLayout
      // return one object.
      return new ViewBatteryShadowBinding((LinearLayout) rootView, batteryLinearLayout, batteryLevel,
          batteryPercentage, speakerName);
    }
    // Reached only when one of the three lookups fails, and it names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
