/*
 * Gives typed access to the seventeen required views of the testcase_list layout under a
 * LinearLayout root. The fields form two parallel sets, one named for ota and one for power. Each
 * set has a CheckBox, three TextViews, a ProgressBar, an ImageView and a RelativeLayout, and the
 * layout adds a Button and two plain Views. Both inflate overloads hand the inflated root to bind,
 * which checks all seventeen IDs and only then calls the private constructor. Otherwise it throws,
 * naming the first missing ID.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class TestcaseListBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class, and getRoot returns it with
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox ota;

  @NonNull
  public final TextView otaCurrentNumber;

  @NonNull
  public final RelativeLayout otaLayout;

  @NonNull
  public final TextView otaName;

  @NonNull
  public final TextView otaTestcaseNumber;

  /**
   * Declared before powerOff because fields follow alphabetical ID order rather than grouping; the
   * constructor and the lookups in bind use the same order.
   */
  @NonNull
  public final TextView powerCurrentNumber;

  @NonNull
  public final CheckBox powerOff;

  @NonNull
  public final RelativeLayout powerOffLayout;

  @NonNull
  public final TextView powerOffName;

  @NonNull
  public final TextView powerTestcaseNumber;

  @NonNull
  public final ProgressBar progressOta;

  @NonNull
  public final ProgressBar progressPower;

  @NonNull
  public final Button runTests;

  /**
   * Held as a plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View separator1;

  @NonNull
  public final View separator2;

  @NonNull
  public final ImageView settingsOta;

  @NonNull
  public final ImageView settingsPower;

  /**
   * Takes eighteen parameters: the root first, then the children in bind's lookup order. Six of
   * them are TextViews and two are plain Views, so swapped arguments of the same type still
   * compile; match names when editing the call in bind.
   */
  private TestcaseListBinding(@NonNull LinearLayout rootView, @NonNull CheckBox ota,
      @NonNull TextView otaCurrentNumber, @NonNull RelativeLayout otaLayout,
      @NonNull TextView otaName, @NonNull TextView otaTestcaseNumber,
      @NonNull TextView powerCurrentNumber, @NonNull CheckBox powerOff,
      @NonNull RelativeLayout powerOffLayout, @NonNull TextView powerOffName,
      @NonNull TextView powerTestcaseNumber, @NonNull ProgressBar progressOta,
      @NonNull ProgressBar progressPower, @NonNull Button runTests, @NonNull View separator1,
      @NonNull View separator2, @NonNull ImageView settingsOta, @NonNull ImageView settingsPower) {
    this.rootView = rootView;
    this.ota = ota;
    this.otaCurrentNumber = otaCurrentNumber;
    this.otaLayout = otaLayout;
    this.otaName = otaName;
    this.otaTestcaseNumber = otaTestcaseNumber;
    this.powerCurrentNumber = powerCurrentNumber;
    this.powerOff = powerOff;
    this.powerOffLayout = powerOffLayout;
    this.powerOffName = powerOffName;
    this.powerTestcaseNumber = powerTestcaseNumber;
    this.progressOta = progressOta;
    this.progressPower = progressPower;
    this.runTests = runTests;
    this.separator1 = separator1;
    this.separator2 = separator2;
    this.settingsOta = settingsOta;
    this.settingsPower = settingsPower;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestcaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestcaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so root is the layout's own top view, which bind casts to
    // LinearLayout. Attaching, when asked, is done through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.testcase_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestcaseListBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.ota;
      CheckBox ota = ViewBindings.findChildViewById(rootView, id);
      if (ota == null) {
        break missingId;
      }

      id = R.id.ota_current_number;
      TextView otaCurrentNumber = ViewBindings.findChildViewById(rootView, id);
      if (otaCurrentNumber == null) {
        break missingId;
      }

      id = R.id.ota_layout;
      RelativeLayout otaLayout = ViewBindings.findChildViewById(rootView, id);
      if (otaLayout == null) {
        break missingId;
      }

      id = R.id.ota_name;
      TextView otaName = ViewBindings.findChildViewById(rootView, id);
      if (otaName == null) {
        break missingId;
      }

      id = R.id.ota_testcase_number;
      TextView otaTestcaseNumber = ViewBindings.findChildViewById(rootView, id);
      if (otaTestcaseNumber == null) {
        break missingId;
      }

      id = R.id.power_current_number;
      TextView powerCurrentNumber = ViewBindings.findChildViewById(rootView, id);
      if (powerCurrentNumber == null) {
        break missingId;
      }

      id = R.id.power_off;
      CheckBox powerOff = ViewBindings.findChildViewById(rootView, id);
      if (powerOff == null) {
        break missingId;
      }

      id = R.id.power_off_layout;
      RelativeLayout powerOffLayout = ViewBindings.findChildViewById(rootView, id);
      if (powerOffLayout == null) {
        break missingId;
      }

      id = R.id.power_off_name;
      TextView powerOffName = ViewBindings.findChildViewById(rootView, id);
      if (powerOffName == null) {
        break missingId;
      }

      id = R.id.power_testcase_number;
      TextView powerTestcaseNumber = ViewBindings.findChildViewById(rootView, id);
      if (powerTestcaseNumber == null) {
        break missingId;
      }

      id = R.id.progress_ota;
      ProgressBar progressOta = ViewBindings.findChildViewById(rootView, id);
      if (progressOta == null) {
        break missingId;
      }

      id = R.id.progress_power;
      ProgressBar progressPower = ViewBindings.findChildViewById(rootView, id);
      if (progressPower == null) {
        break missingId;
      }

      id = R.id.run_tests;
      Button runTests = ViewBindings.findChildViewById(rootView, id);
      if (runTests == null) {
        break missingId;
      }

      // The IDs separator_1 and separator_2 map to the fields separator1 and separator2; both are
      // required, so removing either from the layout makes bind throw.
      id = R.id.separator_1;
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.separator_2;
      View separator2 = ViewBindings.findChildViewById(rootView, id);
      if (separator2 == null) {
        break missingId;
      }

      id = R.id.settings_ota;
      ImageView settingsOta = ViewBindings.findChildViewById(rootView, id);
      if (settingsOta == null) {
        break missingId;
      }

      id = R.id.settings_power;
      ImageView settingsPower = ViewBindings.findChildViewById(rootView, id);
      if (settingsPower == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException even when
      // all seventeen children were found.
      return new TestcaseListBinding((LinearLayout) rootView, ota, otaCurrentNumber, otaLayout,
          otaName, otaTestcaseNumber, powerCurrentNumber, powerOff, powerOffLayout, powerOffName,
          powerTestcaseNumber, progressOta, progressPower, runTests, separator1, separator2,
          settingsOta, settingsPower);
    }
    // For example, if run_tests is missing, id still holds R.id.run_tests, and getResourceName
    // turns it into a package:id/run_tests name, so the message ends in :id/run_tests. Every ota
    // and power view, checked before it, had been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
