/*
 * Binds a tutorial layout that pairs a LottieAnimationView with one text view under a
 * ConstraintLayout root. inflate builds and optionally attaches the tree, then calls bind. bind
 * resolves the animation view first and the text second, and returns a binding only when both are
 * present. Otherwise it throws with the resource name of the first missing id.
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

import com.airbnb.lottie.LottieAnimationView;
import com.garnelix.ue.howhigh.R;

public final class LayoutRenameSpeakerTutorialThirdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView text;

  private LayoutRenameSpeakerTutorialThirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView lottieAnimation, @NonNull TextView text) {
    this.rootView = rootView;
    this.lottieAnimation = lottieAnimation;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRenameSpeakerTutorialThirdBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRenameSpeakerTutorialThirdBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag stops the inflater from attaching the view; the explicit addView below does
    // it, and it requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_rename_speaker_tutorial_third, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRenameSpeakerTutorialThirdBinding bind(@NonNull View rootView) {
    int id;
    // Only two lookups guard this block. If lottie_animation is absent, id still holds that
    // resource, so the exception names it even when text is present. A view with the right id but
    // of another class fails its assignment with ClassCastException instead.
    missingId: {
      id = R.id.lottie_animation;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast after both children are found, so a wrongly typed root is reported as a
      // ClassCastException.
      return new LayoutRenameSpeakerTutorialThirdBinding((ConstraintLayout) rootView,
          lottieAnimation, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
