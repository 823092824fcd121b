/*
 * Holds typed references to the eight required views of the alarm popup layout, built either by
 * inflating that layout or by binding a root that was already inflated. Both inflate overloads end
 * in bind, which looks up each id in a fixed order and stops at the first one that is absent. The
 * constructor runs only after all eight are found, so every public field is non-null afterwards. A
 * missing view ends in a NullPointerException that names its id; no partial binding is ever
 * returned.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;
import com.garnelix.ue.howhigh.ui.view.AlarmTimePickerView;

public final class ActivityAlarmPopupBinding implements ViewBinding {
  /**
   * The layout root, handed out only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final View navigationBarMask;

  @NonNull
  public final Button snoozeButton;

  @NonNull
  public final View statusBarMask;

  @NonNull
  public final Button stopButton;

  @NonNull
  public final TextView textSnoozing;

  /**
   * The app's own picker view; the layout must declare this exact type under this id, since the
   * found view is assigned to it without a check.
   */
  @NonNull
  public final AlarmTimePickerView time;

  private ActivityAlarmPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull Button cancelButton,
      @NonNull View navigationBarMask, @NonNull Button snoozeButton, @NonNull View statusBarMask,
      @NonNull Button stopButton, @NonNull TextView textSnoozing,
      @NonNull AlarmTimePickerView time) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.cancelButton = cancelButton;
    this.navigationBarMask = navigationBarMask;
    this.snoozeButton = snoozeButton;
    this.statusBarMask = statusBarMask;
    this.stopButton = stopButton;
    this.textSnoozing = textSnoozing;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's XML layout params are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand below, so a given parent still
    // shapes the layout params even when the view is not attached.
    View root = inflater.inflate(R.layout.activity_alarm_popup, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; parent must then be non-null, which the
      // one-argument overload avoids by passing false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmPopupBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a break leaves this block it still holds the id
    // that was not found.
    missingId: {
      id = R.id.buttonContainer;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.navigationBarMask;
      View navigationBarMask = ViewBindings.findChildViewById(rootView, id);
      if (navigationBarMask == null) {
        break missingId;
      }

      id = R.id.snoozeButton;
      Button snoozeButton = ViewBindings.findChildViewById(rootView, id);
      if (snoozeButton == null) {
        break missingId;
      }

      id = R.id.statusBarMask;
      View statusBarMask = ViewBindings.findChildViewById(rootView, id);
      if (statusBarMask == null) {
        break missingId;
      }

      id = R.id.stopButton;
      Button stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      id = R.id.textSnoozing;
      TextView textSnoozing = ViewBindings.findChildViewById(rootView, id);
      if (textSnoozing == null) {
        break missingId;
      }

      id = R.id.time;
      AlarmTimePickerView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the root itself to be a
      // ConstraintLayout.
      return new ActivityAlarmPopupBinding((ConstraintLayout) rootView, buttonContainer,
          cancelButton, navigationBarMask, snoozeButton, statusBarMask, stopButton, textSnoozing,
          time);
    }
    // Example: if snoozeButton is absent, id still equals R.id.snoozeButton here, and
    // getResourceName gives a package:id/snoozeButton style name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
