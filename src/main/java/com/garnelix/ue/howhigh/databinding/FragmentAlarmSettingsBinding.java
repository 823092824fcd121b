/*
 * Binds the fragment_alarm_settings layout, a ScrollView holding the alarm form: a music action
 * row, alarm and daily toggles, a time picker and a volume controller. Either inflate overload
 * passes the root to bind, which resolves the five children by id in a fixed order and returns a
 * binding only when every one is found. The first missing child ends the labeled block, and its
 * resource name goes into the NullPointerException. Each public field of a returned binding is
 * therefore non-null.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.FormActionView;
import com.garnelix.ue.howhigh.ui.FormToggleView;
import com.garnelix.ue.howhigh.ui.view.AlarmTimePickerView;
import com.garnelix.ue.howhigh.ui.view.AlarmVolumeControllerView;

public final class FragmentAlarmSettingsBinding implements ViewBinding {
  /**
   * Reached through getRoot; the ScrollView is not also exposed as a public field.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormActionView alarmMusic;

  @NonNull
  public final FormToggleView alarmToggle;

  @NonNull
  public final FormToggleView dailyToggle;

  @NonNull
  public final AlarmTimePickerView timePicker;

  @NonNull
  public final AlarmVolumeControllerView volumeControl;

  private FragmentAlarmSettingsBinding(@NonNull ScrollView rootView,
      @NonNull FormActionView alarmMusic, @NonNull FormToggleView alarmToggle,
      @NonNull FormToggleView dailyToggle, @NonNull AlarmTimePickerView timePicker,
      @NonNull AlarmVolumeControllerView volumeControl) {
    this.rootView = rootView;
    this.alarmMusic = alarmMusic;
    this.alarmToggle = alarmToggle;
    this.dailyToggle = dailyToggle;
    this.timePicker = timePicker;
    this.volumeControl = volumeControl;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching happens below, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_alarm_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // id tracks the current lookup; if alarmMusic and timePicker are both absent, only
      // alarmMusic is reported.
      id = R.id.alarmMusic;
      FormActionView alarmMusic = ViewBindings.findChildViewById(rootView, id);
      if (alarmMusic == null) {
        break missingId;
      }

      id = R.id.alarmToggle;
      FormToggleView alarmToggle = ViewBindings.findChildViewById(rootView, id);
      if (alarmToggle == null) {
        break missingId;
      }

      id = R.id.dailyToggle;
      FormToggleView dailyToggle = ViewBindings.findChildViewById(rootView, id);
      if (dailyToggle == null) {
        break missingId;
      }

      id = R.id.timePicker;
      AlarmTimePickerView timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.volumeControl;
      AlarmVolumeControllerView volumeControl = ViewBindings.findChildViewById(rootView, id);
      if (volumeControl == null) {
        break missingId;
      }

      // The ScrollView cast runs after all five lookups, so a wrong root type throws
      // ClassCastException here instead of earlier.
      return new FragmentAlarmSettingsBinding((ScrollView) rootView, alarmMusic, alarmToggle,
          dailyToggle, timePicker, volumeControl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
