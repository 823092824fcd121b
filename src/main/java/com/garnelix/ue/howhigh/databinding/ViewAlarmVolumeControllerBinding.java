/*
 * Binds the contents of view_alarm_volume_controller, inflated directly into a caller-supplied
 * parent that then serves as the binding's root. bind searches that parent for a preview TextView,
 * a title TextView and a SeekBar in that order. Only the parent-taking inflate exists, so the
 * parent must already be in hand.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewAlarmVolumeControllerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView preview;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final SeekBar volumeLevelControl;

  private ViewAlarmVolumeControllerBinding(@NonNull View rootView, @NonNull TextView preview,
      @NonNull TextView titleView, @NonNull SeekBar volumeLevelControl) {
    this.rootView = rootView;
    this.preview = preview;
    this.titleView = titleView;
    this.volumeLevelControl = volumeLevelControl;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlarmVolumeControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent becomes the root, so a null parent is rejected before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate attaches the views to it, which is why bind is given
    // parent rather than a separate root.
    inflater.inflate(R.layout.view_alarm_volume_controller, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAlarmVolumeControllerBinding bind(@NonNull View rootView) {
    // On a missing child view, control breaks out of the block with that view's id.
    int id;
    missingId: {
      id = R.id.preview;
      TextView preview = ViewBindings.findChildViewById(rootView, id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.volumeLevelControl;
      SeekBar volumeLevelControl = ViewBindings.findChildViewById(rootView, id);
      if (volumeLevelControl == null) {
        break missingId;
      }

      // The root stays a plain View; any container holding the three ids binds without a cast.
      return new ViewAlarmVolumeControllerBinding((View) rootView, preview, titleView,
          volumeLevelControl);
    }
    // Lookups stop at the first gap, so missing titleView and volumeLevelControl together report
    // titleView only.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
