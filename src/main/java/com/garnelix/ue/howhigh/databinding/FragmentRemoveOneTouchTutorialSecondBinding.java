/*
 * Binds the second tutorial page: a ConstraintLayout root holding six Guideline views, three in a
 * one_touch_text group and three in a title_text group, plus one tutorial image. inflate creates
 * the tree and hands it to bind, which looks up each id in declaration order inside a labeled
 * block. bind either builds the binding with every field set or throws a NullPointerException
 * carrying the resource name of the first absent id. The root itself is never searched for; it is
 * only cast.
 */
package com.garnelix.ue.howhigh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garnelix.ue.howhigh.R;

public final class FragmentRemoveOneTouchTutorialSecondBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other five guideline fields, this must be an actual Guideline under its id, or bind's
   * assignment throws ClassCastException.
   */
  @NonNull
  public final Guideline oneTouchTextGuidelineBottom;

  @NonNull
  public final Guideline oneTouchTextGuidelineEnd;

  @NonNull
  public final Guideline oneTouchTextGuidelineStart;

  @NonNull
  public final Guideline titleTextGuidelineBottom;

  @NonNull
  public final Guideline titleTextGuidelineEnd;

  @NonNull
  public final Guideline titleTextGuidelineStart;

  /**
   * The id name tutorial_image also appears in the first tutorial page; lookups are confined to
   * the root given to bind, so each class finds the view in its own tree.
   */
  @NonNull
  public final ImageView tutorialImage;

  private FragmentRemoveOneTouchTutorialSecondBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline oneTouchTextGuidelineBottom, @NonNull Guideline oneTouchTextGuidelineEnd,
      @NonNull Guideline oneTouchTextGuidelineStart, @NonNull Guideline titleTextGuidelineBottom,
      @NonNull Guideline titleTextGuidelineEnd, @NonNull Guideline titleTextGuidelineStart,
      @NonNull ImageView tutorialImage) {
    this.rootView = rootView;
    this.oneTouchTextGuidelineBottom = oneTouchTextGuidelineBottom;
    this.oneTouchTextGuidelineEnd = oneTouchTextGuidelineEnd;
    this.oneTouchTextGuidelineStart = oneTouchTextGuidelineStart;
    this.titleTextGuidelineBottom = titleTextGuidelineBottom;
    this.titleTextGuidelineEnd = titleTextGuidelineEnd;
    this.titleTextGuidelineStart = titleTextGuidelineStart;
    this.tutorialImage = tutorialImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach; the returned root is detached until the caller adds it.
   */
  @NonNull
  public static FragmentRemoveOneTouchTutorialSecondBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveOneTouchTutorialSecondBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and attaching below means a null parent is fine unless attachToParent is
    // true, in which case addView throws.
    View root = inflater.inflate(R.layout.fragment_remove_one_touch_tutorial_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveOneTouchTutorialSecondBinding bind(@NonNull View rootView) {
    int id;
    // The six guideline lookups come before the image, so a layout missing both
    // title_text_guideline_end and tutorial_image reports only title_text_guideline_end.
    missingId: {
      id = R.id.one_touch_text_guideline_bottom;
      Guideline oneTouchTextGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchTextGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.one_touch_text_guideline_end;
      Guideline oneTouchTextGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchTextGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.one_touch_text_guideline_start;
      Guideline oneTouchTextGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (oneTouchTextGuidelineStart == null) {
        break missingId;
      }

      id = R.id.title_text_guideline_bottom;
      Guideline titleTextGuidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (titleTextGuidelineBottom == null) {
        break missingId;
      }

      id = R.id.title_text_guideline_end;
      Guideline titleTextGuidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (titleTextGuidelineEnd == null) {
        break missingId;
      }

      id = R.id.title_text_guideline_start;
      Guideline titleTextGuidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (titleTextGuidelineStart == null) {
        break missingId;
      }

      id = R.id.tutorial_image;
      ImageView tutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImage == null) {
        break missingId;
      }

      // Reached only after all seven lookups return non-null; a root of another type fails the
      // ConstraintLayout cast.
      return new FragmentRemoveOneTouchTutorialSecondBinding((ConstraintLayout) rootView,
          oneTouchTextGuidelineBottom, oneTouchTextGuidelineEnd, oneTouchTextGuidelineStart,
          titleTextGuidelineBottom, titleTextGuidelineEnd, titleTextGuidelineStart, tutorialImage);
    }
    // id still holds the lookup that broke out, so the message names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
