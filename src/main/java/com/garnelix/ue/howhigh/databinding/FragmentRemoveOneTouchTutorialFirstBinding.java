/*
 * Binds the first tutorial page: a ConstraintLayout root holding five Guideline views alongside
 * two images and a text view. inflate hands the new tree to bind, which searches the eight ids in
 * declared order. It either returns an instance with all fields non-null or throws a
 * NullPointerException naming the first id it could not find. Guidelines are looked up like any
 * other view, so taking one out of the layout makes bind fail even where nothing reads that field.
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

public final class FragmentRemoveOneTouchTutorialFirstBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each Guideline field is typed exactly, so the view under its id must be a Guideline or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Guideline imageBottomGuideline;

  @NonNull
  public final Guideline imageTopGuideline;

  @NonNull
  public final Guideline nameBottomGuideline;

  @NonNull
  public final Guideline nameEndGuideline;

  @NonNull
  public final Guideline nameStartGuideline;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView speakerName;

  @NonNull
  public final ImageView tutorialImage;

  private FragmentRemoveOneTouchTutorialFirstBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline imageBottomGuideline, @NonNull Guideline imageTopGuideline,
      @NonNull Guideline nameBottomGuideline, @NonNull Guideline nameEndGuideline,
      @NonNull Guideline nameStartGuideline, @NonNull ImageView speakerImage,
      @NonNull TextView speakerName, @NonNull ImageView tutorialImage) {
    this.rootView = rootView;
    this.imageBottomGuideline = imageBottomGuideline;
    this.imageTopGuideline = imageTopGuideline;
    this.nameBottomGuideline = nameBottomGuideline;
    this.nameEndGuideline = nameEndGuideline;
    this.nameStartGuideline = nameStartGuideline;
    this.speakerImage = speakerImage;
    this.speakerName = speakerName;
    this.tutorialImage = tutorialImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent and false create the root detached and without parent-derived layout parameters;
   * the caller attaches it.
   */
  @NonNull
  public static FragmentRemoveOneTouchTutorialFirstBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveOneTouchTutorialFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout parameters here; attaching is left to the addView
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remove_one_touch_tutorial_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveOneTouchTutorialFirstBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the block with id on the failing lookup; e.g. if name_end_guideline is
    // absent, the first three lookups succeed, id stays on name_end_guideline and the last four
    // are never tried.
    missingId: {
      id = R.id.image_bottom_guideline;
      Guideline imageBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageBottomGuideline == null) {
        break missingId;
      }

      id = R.id.image_top_guideline;
      Guideline imageTopGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageTopGuideline == null) {
        break missingId;
      }

      id = R.id.name_bottom_guideline;
      Guideline nameBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (nameBottomGuideline == null) {
        break missingId;
      }

      id = R.id.name_end_guideline;
      Guideline nameEndGuideline = ViewBindings.findChildViewById(rootView, id);
      if (nameEndGuideline == null) {
        break missingId;
      }

      id = R.id.name_start_guideline;
      Guideline nameStartGuideline = ViewBindings.findChildViewById(rootView, id);
      if (nameStartGuideline == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speaker_name;
      TextView speakerName = ViewBindings.findChildViewById(rootView, id);
      if (speakerName == null) {
        break missingId;
      }

      id = R.id.tutorial_image;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      // Built only after all eight checks pass; the root cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentRemoveOneTouchTutorialFirstBinding((ConstraintLayout) rootView,
          imageBottomGuideline, imageTopGuideline, nameBottomGuideline, nameEndGuideline,
          nameStartGuideline, speakerImage, speakerName, tutorialImage);
    }
    // Resolves the failing id to its resource name, so the message shows the layout entry rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
