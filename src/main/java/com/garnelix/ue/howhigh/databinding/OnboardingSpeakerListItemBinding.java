/*
 * Binds a selectable speaker row whose ConstraintLayout root also serves as the background field,
 * next to two guidelines, an arrow image, the speaker image and a name text. The inflate overloads
 * build the row and call bind. bind casts the root first, then resolves the five children by id in
 * a fixed order. A caller gets either a fully populated binding or an exception naming the first
 * missing id. The rootView and background fields hold the same object.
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

public final class OnboardingSpeakerListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as rootView, because bind assigns the cast root to both fields.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final Guideline imageGuideline;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final Guideline nameGuideline;

  @NonNull
  public final ImageView speakerImage;

  @NonNull
  public final TextView speakerText;

  private OnboardingSpeakerListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull Guideline imageGuideline,
      @NonNull ImageView ivArrow, @NonNull Guideline nameGuideline,
      @NonNull ImageView speakerImage, @NonNull TextView speakerText) {
    this.rootView = rootView;
    this.background = background;
    this.imageGuideline = imageGuideline;
    this.ivArrow = ivArrow;
    this.nameGuideline = nameGuideline;
    this.speakerImage = speakerImage;
    this.speakerText = speakerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingSpeakerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnboardingSpeakerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, with parent supplying layout params only. The next
    // addView attaches it and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.onboarding_speaker_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingSpeakerListItemBinding bind(@NonNull View rootView) {
    // The root layout doubles as the background view.
    ConstraintLayout background = (ConstraintLayout) rootView;
    // The root cast above runs before any lookup, so a root that is not a ConstraintLayout throws
    // ClassCastException before any id is checked.
    int id;
    // The five children are searched in the order image_guideline, iv_arrow, name_guideline,
    // speaker_image, speaker_text. Because id is set before each search, a row missing only
    // speaker_image throws naming speaker_image after three successful lookups, and speaker_text
    // is never checked.
    missingId: {
      id = R.id.image_guideline;
      Guideline imageGuideline = ViewBindings.findChildViewById(rootView, id);
      if (imageGuideline == null) {
        break missingId;
      }

      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.name_guideline;
      Guideline nameGuideline = ViewBindings.findChildViewById(rootView, id);
      if (nameGuideline == null) {
        break missingId;
      }

      id = R.id.speaker_image;
      ImageView speakerImage = ViewBindings.findChildViewById(rootView, id);
      if (speakerImage == null) {
        break missingId;
      }

      id = R.id.speaker_text;
      TextView speakerText = ViewBindings.findChildViewById(rootView, id);
      if (speakerText == null) {
        break missingId;
      }

      // Here the root is passed twice, once as rootView and once as background. This cast cannot
      // fail, since the identical cast has already succeeded at the top of bind.
      return new OnboardingSpeakerListItemBinding((ConstraintLayout) rootView, background,
          imageGuideline, ivArrow, nameGuideline, speakerImage, speakerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
