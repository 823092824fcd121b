/*
 * Binds a dialog layout rooted at a ConstraintLayout to its description TextView, three message
 * TextViews and tvFifthPart. Instances come only from bind, reached directly or through either
 * inflate overload after the layout is inflated. bind collects the five views in a fixed order and
 * the private constructor stores them. A missing view stops the process with a
 * NullPointerException carrying its resource name.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewRamBatterySpecificSpeakerDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFifthPart;

  @NonNull
  public final TextView tvMessage1;

  @NonNull
  public final TextView tvMessage2;

  @NonNull
  public final TextView tvMessage3;

  private ViewRamBatterySpecificSpeakerDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDescription, @NonNull TextView tvFifthPart, @NonNull TextView tvMessage1,
      @NonNull TextView tvMessage2, @NonNull TextView tvMessage3) {
    this.rootView = rootView;
    this.tvDescription = tvDescription;
    this.tvFifthPart = tvFifthPart;
    this.tvMessage1 = tvMessage1;
    this.tvMessage2 = tvMessage2;
    this.tvMessage3 = tvMessage3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRamBatterySpecificSpeakerDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so layout_ attributes on the root have no parent to build layout
    // params from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRamBatterySpecificSpeakerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by addView rather than by the inflater, so the returned view stays the
    // ConstraintLayout that bind casts. Attaching requires a non-null parent.
    View root = inflater.inflate(R.layout.view_ram_battery_specific_speaker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRamBatterySpecificSpeakerDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each id is assigned before its lookup so that a break leaves id at the view that was
    // missing. For example, with tv_message2 absent, the message names tv_message2 and tv_message3
    // is skipped.
    missingId: {
      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvFifthPart;
      TextView tvFifthPart = ViewBindings.findChildViewById(rootView, id);
      if (tvFifthPart == null) {
        break missingId;
      }

      id = R.id.tv_message1;
      TextView tvMessage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage1 == null) {
        break missingId;
      }

      id = R.id.tv_message2;
      TextView tvMessage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage2 == null) {
        break missingId;
      }

      id = R.id.tv_message3;
      TextView tvMessage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage3 == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other type throws ClassCastException
      // after the lookups have succeeded.
      return new ViewRamBatterySpecificSpeakerDialogBinding((ConstraintLayout) rootView,
          tvDescription, tvFifthPart, tvMessage1, tvMessage2, tvMessage3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
