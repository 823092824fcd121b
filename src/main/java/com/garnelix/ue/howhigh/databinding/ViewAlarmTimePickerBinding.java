/*
 * Binds the contents of view_alarm_time_picker, which are inflated directly into a caller-supplied
 * parent, so that parent becomes the binding's root. bind then finds an arrow ImageView and period
 * and time TextViews inside it. With only the parent-taking inflate available, the binding can
 * only be made once that parent exists.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewAlarmTimePickerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView periodView;

  @NonNull
  public final TextView timeView;

  private ViewAlarmTimePickerBinding(@NonNull View rootView, @NonNull ImageView arrowIcon,
      @NonNull TextView periodView, @NonNull TextView timeView) {
    this.rootView = rootView;
    this.arrowIcon = arrowIcon;
    this.periodView = periodView;
    this.timeView = timeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlarmTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because it becomes the root; a null parent fails here before any
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Non-null parent makes this two-argument inflate attach the views to it, so the lookups below
    // search parent.
    inflater.inflate(R.layout.view_alarm_time_picker, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAlarmTimePickerBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.arrowIcon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.periodView;
      TextView periodView = ViewBindings.findChildViewById(rootView, id);
      if (periodView == null) {
        break missingId;
      }

      id = R.id.timeView;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      // No cast narrows the root, so any View type holding the three ids binds.
      return new ViewAlarmTimePickerBinding((View) rootView, arrowIcon, periodView, timeView);
    }
    // Checks run arrowIcon, periodView, timeView; a parent missing periodView and timeView reports
    // periodView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
