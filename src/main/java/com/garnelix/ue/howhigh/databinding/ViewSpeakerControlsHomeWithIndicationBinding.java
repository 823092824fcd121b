/*
 * Gives typed access to view_speaker_controls_home_with_indication, a ConstraintLayout root also
 * exposed as speakerList, holding an image named dot and an image named icArrow. Both inflate
 * overloads end in bind, which looks the two children up in a fixed order. It returns a binding
 * only when both exist and otherwise throws with the name of the first missing id.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class ViewSpeakerControlsHomeWithIndicationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView dot;

  @NonNull
  public final ImageView icArrow;

  @NonNull
  public final ConstraintLayout speakerList;

  private ViewSpeakerControlsHomeWithIndicationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView dot, @NonNull ImageView icArrow,
      @NonNull ConstraintLayout speakerList) {
    this.rootView = rootView;
    this.dot = dot;
    this.icArrow = icArrow;
    this.speakerList = speakerList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSpeakerControlsHomeWithIndicationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSpeakerControlsHomeWithIndicationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, or addView throws; the parent also supplies
    // the root's layout params.
    View root = inflater.inflate(R.layout.view_speaker_controls_home_with_indication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSpeakerControlsHomeWithIndicationBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed, and the
    // code after the block turns that id into the error message.
    missingId: {
      id = R.id.dot;
      // Returns null when no descendant of rootView carries the id; a view of another type under
      // that id throws ClassCastException on this assignment.
      AppCompatImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.icArrow;
      ImageView icArrow = ViewBindings.findChildViewById(rootView, id);
      if (icArrow == null) {
        break missingId;
      }

      // speakerList needs no lookup, since it is the root itself, cast.
      ConstraintLayout speakerList = (ConstraintLayout) rootView;

      return new ViewSpeakerControlsHomeWithIndicationBinding((ConstraintLayout) rootView, dot,
          icArrow, speakerList);
    }
    // getResourceName turns the failing id into a package:type/entry string, or throws
    // Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
