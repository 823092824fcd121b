/*
 * Holds typed references to the views of the testcase_settings layout: a LinearLayout root with
 * two EditText fields and a save Button. Both inflate overloads create the layout detached, add it
 * to parent only when asked, then pass the root to bind. bind looks up each child by id and builds
 * the immutable holder. Callers then read the public final fields; nothing else is stored.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class TestcaseSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText numberOfTimes;

  @NonNull
  public final Button saveSettings;

  @NonNull
  public final EditText testcaseInterval;

  private TestcaseSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText numberOfTimes, @NonNull Button saveSettings,
      @NonNull EditText testcaseInterval) {
    this.rootView = rootView;
    this.numberOfTimes = numberOfTimes;
    this.saveSettings = saveSettings;
    this.testcaseInterval = testcaseInterval;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestcaseSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestcaseSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater apply the parent's layout params
    // to the root without attaching it; the addView below attaches only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.testcase_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestcaseSettingsBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.number_of_times;
      EditText numberOfTimes = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTimes == null) {
        break missingId;
      }

      id = R.id.save_settings;
      Button saveSettings = ViewBindings.findChildViewById(rootView, id);
      if (saveSettings == null) {
        break missingId;
      }

      id = R.id.testcase_interval;
      EditText testcaseInterval = ViewBindings.findChildViewById(rootView, id);
      if (testcaseInterval == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here, after all three children were found.
      return new TestcaseSettingsBinding((LinearLayout) rootView, numberOfTimes, saveSettings,
          testcaseInterval);
    }
    // Lookups run in field order, so the first absent id is the one reported: if number_of_times
    // and save_settings are both missing, the message names number_of_times, in the
    // package:id/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
