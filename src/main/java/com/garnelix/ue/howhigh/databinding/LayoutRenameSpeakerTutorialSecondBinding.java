/*
 * Binds the views of another rename-speaker tutorial screen with a ConstraintLayout root, an
 * image, two text views and a pair of guidelines. Creation always goes through a static factory.
 * inflate builds the tree from its layout resource, optionally adds it to a parent, and defers to
 * bind. bind finds each required child by id and stops at the first absent one. All fields are
 * final and non-null once construction succeeds.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class LayoutRenameSpeakerTutorialSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView speakerName;

  @NonNull
  public final Guideline speakerNameEnd;

  @NonNull
  public final Guideline speakerNameStart;

  @NonNull
  public final TextView text;

  private LayoutRenameSpeakerTutorialSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView image, @NonNull TextView speakerName, @NonNull Guideline speakerNameEnd,
      @NonNull Guideline speakerNameStart, @NonNull TextView text) {
    this.rootView = rootView;
    this.image = image;
    this.speakerName = speakerName;
    this.speakerNameEnd = speakerNameEnd;
    this.speakerNameStart = speakerNameStart;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRenameSpeakerTutorialSecondBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRenameSpeakerTutorialSecondBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps attachment under this method's control. The parent
    // still sizes the layout params, and the addView that follows attaches it, which requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_rename_speaker_tutorial_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRenameSpeakerTutorialSecondBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order image, speaker_name, speaker_name_end, speaker_name_start,
    // text. Because id is updated before each search, a break leaves it naming the first view not
    // found. For example, a layout lacking only text produces an exception naming text after the
    // other four have been found.
    missingId: {
      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.speaker_name;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      id = R.id.speaker_name_end;
      Guideline speakerNameEnd = ViewBindings.findChildViewById(rootView, id);
      if (speakerNameEnd == null) {
        break missingId;
      }

      id = R.id.speaker_name_start;
      Guideline speakerNameStart = ViewBindings.findChildViewById(rootView, id);
      if (speakerNameStart == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast only after every child is present. A root that is not a ConstraintLayout
      // throws ClassCastException here instead of the missing-view error.
      return new LayoutRenameSpeakerTutorialSecondBinding((ConstraintLayout) rootView, image,
          speakerName, speakerNameEnd, speakerNameStart, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
